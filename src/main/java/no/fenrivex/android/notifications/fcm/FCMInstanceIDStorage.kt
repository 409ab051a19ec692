package no.fenrivex.android.notifications.fcm

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

enum class FCMInstanceIDStorage : KoinComponent {
    INSTANCE;

    /**
     * Resolved on every access. This enum is not a KoinScopeComponent, so the root scope is used.
     */
    private val preferences: SharedPreferences
        get() {
            val koinComponent = this
            val koinScope =
                if (koinComponent is KoinScopeComponent) {
                    koinComponent.scope
                } else {
                    koinComponent.getKoin().scopeRegistry.rootScope
                }
            return koinScope.get<Application>().getSharedPreferences(MESSAGING_PREF_KEY, Context.MODE_PRIVATE)
        }

    /**
     * A missing key reads as an empty string, not null.
     */
    val token: String
        get() = preferences.getString(PROPERTY_REG_ID, "") ?: ""

    fun saveToken(token: String?) {
        // Saving null removes the key. apply() writes asynchronously.
        preferences.edit().putString(PROPERTY_REG_ID, token).apply()
    }

    fun clearToken() {
        preferences.edit().remove(PROPERTY_REG_ID).apply()
    }

    companion object {
        private const val PROPERTY_REG_ID = "instance_id"
        private const val MESSAGING_PREF_KEY = "fcm"
    }
}
