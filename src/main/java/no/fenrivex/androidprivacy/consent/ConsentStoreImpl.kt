/*
 * Persists the consent choices in one SharedPreferences file: the purpose list and the category id
 * map as Gson JSON strings, the analytics and marketing answers as booleans, and the device id as
 * a string. The purpose list is read once, when the store is built, and is then served from a
 * StateFlow that setConsent refreshes after each write. The full SPConsents answer lives only in
 * memory, so a new instance holds null until setConsent is called.
 */
package no.fenrivex.androidprivacy.consent

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the consent choices in their own preferences file, as JSON, so they are known from the
 * start of the next app session.
 */
class ConsentStoreImpl(
    private val preferences: SharedPreferences,
    @Suppress("unused") private val application: Application,
) : ConsentStore {

    /**
     * Must stay above _consents. Properties initialise in declaration order and readConsents uses
     * gson, so moving this line down leaves gson null when readConsents runs.
     */
    private val gson = Gson()

    private val _consents = MutableStateFlow(readConsents())
    override val consents: StateFlow<List<ConsentPurposeCategory>> = _consents.asStateFlow()

    override var spConsents: SPConsents? = null
        private set

    override var sourcePointUUID: String?
        get() = preferences.getString(KEY_SOURCE_POINT_UUID, null)
        set(value) = preferences.edit().putString(KEY_SOURCE_POINT_UUID, value).apply()

    override val hasAnalyticsConsent: Boolean
        get() = preferences.getBoolean(KEY_ANALYTICS_CONSENT, false)

    override fun toPulseConsents(spConsents: SPConsents): MutableList<ConsentPurposeCategory> =
        spConsents.toConsents().toMutableList()

    override fun setConsent(consents: List<ConsentPurposeCategory>, spConsents: SPConsents) {
        this.spConsents = spConsents
        preferences.edit().putString(KEY_CONSENTS, gson.toJson(consents)).apply()
        // A copy is published, so later edits to a mutable list the caller passed do not change
        // the flow's value. The disk write started by apply may still be pending when collectors
        // see the new value.
        _consents.value = consents.toList()
    }

    override fun setMarketingConsent(granted: Boolean) {
        preferences.edit().putBoolean(KEY_MARKETING_CONSENT, granted).apply()
    }

    override fun setAnalyticsConsent(granted: Boolean) {
        preferences.edit().putBoolean(KEY_ANALYTICS_CONSENT, granted).apply()
    }

    override fun setCategoryIDs(categoryIds: Map<String, List<String>>) {
        preferences.edit().putString(KEY_CATEGORY_IDS, gson.toJson(categoryIds)).apply()
    }

    private fun readConsents(): List<ConsentPurposeCategory> =
        preferences.getString(KEY_CONSENTS, null)?.let { json ->
            runCatching {
                // The TypeToken keeps the element type that erasure would drop. Malformed JSON
                // becomes null through runCatching, and a null result ends as an empty list.
                gson.fromJson<List<ConsentPurposeCategory>>(json, object : TypeToken<List<ConsentPurposeCategory>>() {}.type)
            }.getOrNull()
        } ?: emptyList()

    companion object {
        private const val PREFERENCES_NAME = "consent_preferences"
        private const val KEY_CONSENTS = "consents"
        private const val KEY_SOURCE_POINT_UUID = "source_point_uuid"
        private const val KEY_ANALYTICS_CONSENT = "analytics_consent"
        private const val KEY_MARKETING_CONSENT = "marketing_consent"
        private const val KEY_CATEGORY_IDS = "category_ids"

        @JvmStatic
        fun createConsentPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }
}
