/*
 * Decides whether each Feature is on. It checks local overrides first, then server toggles held in
 * a ToggleStore or an active AB-test treatment, and finally the feature's default. Server toggles
 * reach the store through ensureUpToDate's fetch or a JSON header passed to updateFeatureToggles,
 * and both paths give them a 30-minute retention time. Reads and writes lock on the store object.
 * supports works before initialize, but fetching and updating need it to have run.
 */
package no.fenrivex.android

import android.content.Context
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.fasterxml.jackson.core.type.TypeReference
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Completable
import no.fenrivex.android.data.MapToggleStore
import no.fenrivex.android.data.SharedPreferencesToggleStore
import no.fenrivex.android.data.ToggleStore
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

object FeatureToggles {

    const val FEATURE_TOGGLES_HEADER = "Feature-Toggles"
    private const val TAG = "FeatureToggles"

    /**
     * Built-in overrides that beat server values, so these features follow the build environment.
     * override and apply can replace them one feature at a time.
     */
    private val overrides = mutableMapOf<Feature, () -> Boolean>(
        Pair(Feature.DEBUGBUTTON, { AppEnvironment.hasDebugFeatures() }),
        Pair(Feature.PULSE_UNICORN, { AppEnvironment.hasDebugFeatures() }),
        Pair(Feature.CHUCKER_NETWORK_INSPECTOR, { AppEnvironment.isDebugEnvironment() }),
        Pair(Feature.FORCE_STRICT_MODE_IN_DEBUG, { AppEnvironment.hasDebugFeatures() })
    )

    /**
     * Maps each feature last read as enabled from the server or an AB-test to a time 30 minutes
     * after that read. Only sawFeature writes it.
     */
    @JvmStatic
    val seenFeatures: MutableMap<Feature, Long> = ConcurrentHashMap()

    /**
     * Both this and store must be set by initialize before ensureUpToDate runs, or access throws
     * UninitializedPropertyAccessException. Before initialize, supports answers from overrides
     * and defaults (the app sets its locale, which reads a toggle, before initialize runs).
     */
    private lateinit var unleashService: UnleashService

    private lateinit var store: ToggleStore

    @JvmStatic
    fun initialize(context: Context, service: UnleashService) {
        unleashService = service
        store = SharedPreferencesToggleStore(context)
    }

    @JvmStatic
    fun override(feature: Feature, enabled: Boolean) {
        // Replaces any earlier override for this feature, built-in ones included.
        overrides.put(feature, fun(): Boolean {
            return enabled
        })
    }

    /**
     * Returns the enabled-state of the given feature toggle.
     * Will use:
     * 1. overrides
     * 2. the stored server toggles, or an active AB-test treatment
     * 3. the default value from the entry in the Feature object.
     */
    @JvmStatic
    fun supports(feature: Feature): Boolean {
        overrides[feature]?.let { return it() }

        // Null means the store is uninitialized, has no entry and no treatment is active. The
        // default is then returned without being recorded in seenFeatures.
        val actual = determineByServer(feature) ?: return feature.default
        sawFeature(actual, feature)
        return actual
    }

    /**
     * If features are given and the stored toggles are still valid, completes right away.
     * Otherwise fetches the toggles from the server, ignoring any error.
     */
    @JvmStatic
    fun ensureUpToDate(vararg feature: Feature): Completable {
        val currentTimeMillis = System.currentTimeMillis()

        // With no features passed the validity check is skipped, so such a call always fetches.
        if (feature.isNotEmpty() && store.isValid(currentTimeMillis)) {
            return Completable.complete()
        }

        // Fetch errors are swallowed, so this completes even when the request fails, and the store
        // keeps its old values.
        return unleashService.fetchFeatureToggles()
            .doOnSuccess { response -> updateFeatureToggles(response.body()) }
            .onErrorComplete()
            .ignoreElement()
    }

    @JvmStatic
    fun getAvailableFeatures(): String {
        val listOfAvailableFeatures = Feature.values().filterNot { it.isVariant } as List<*>
        return TextUtils.join(",", listOfAvailableFeatures)
    }

    @JvmStatic
    fun apply(prefs: DebugPreferences) {
        // Only features with a non-null debug preference are overridden. Every other feature keeps
        // its current override, or has none.
        Feature.values().forEach { feature ->
            prefs.getFeature(feature.toString())?.let { enabled ->
                override(feature, enabled)
            }
        }
    }

    @JvmStatic
    fun updateFeatureToggles(featureTogglesJson: String?) {
        if (featureTogglesJson == null) {
            return
        }

        try {
            val type =
                object : TypeReference<HashMap<String, Boolean>>() {

                };
            // Expects a JSON object of names to booleans, e.g. {"a":true,"b":false} yields two
            // entries. Jackson parse failures are IOExceptions, so malformed input is only logged
            // and the store is unchanged.
            val newFeatureToggles = Toggles.getObjectMapper().readValue<HashMap<String, Boolean>>(featureTogglesJson, type)
            updateFeatureToggles(newFeatureToggles)
        } catch (e: IOException) {
            NmpLog.e(TAG, "Error parsing Feature-Toggles header!", e)
        }
    }

    @JvmStatic
    fun updateFeatureToggles(newFeatureToggles: Map<String, Boolean>?) {
        if (newFeatureToggles != null) {
            // 30 * 60 * 1000 = 1,800,000 ms, so the store counts these toggles valid for 30
            // minutes.
            val retainUntil = System.currentTimeMillis() + 30 * 60 * 1000

            // Same monitor determineByServer takes, so this write and those reads do not
            // interleave.
            synchronized(store) {
                store.setAll(newFeatureToggles, retainUntil)
            }
        }
    }

    private fun determineByServer(feature: Feature): Boolean? {
        // Lets supports fall back to defaults before initialize has set the store.
        if (!::store.isInitialized) return null
        synchronized(store) {
            return when {
                store.contains(feature) -> store.get(feature)
                // A stored server value, true or false, wins over an AB-test. A treatment alone
                // can only turn a feature on.
                ABTesting.hasActiveTreatment(feature.value) -> true
                else -> null
            }
        }
    }

    private fun sawFeature(state: Boolean, feature: Feature) {
        // Only enabled results are stamped, and each one triggers a treatment update.
        if (state) {
            seenFeatures[feature] = System.currentTimeMillis() + 30 * 60 * 1000
            ABTesting.updateTestTreatments()
        }
    }

    fun getFeatureTogglesKeyMap(): Map<String, Boolean> = store.getAll()

    @VisibleForTesting
    @JvmStatic
    fun initialize(store: MapToggleStore = MapToggleStore()) {
        // Sets only the store. unleashService stays unset, so ensureUpToDate still needs the
        // production initialize.
        this.store = store
    }

    @VisibleForTesting
    @JvmStatic
    fun initialize() {
        store = MapToggleStore()
    }

    @VisibleForTesting
    fun getOverridesForTesting(): Map<Feature, () -> Boolean> {
        return HashMap(overrides)
    }

    @VisibleForTesting
    fun setOverridesForTesting(map: Map<Feature, () -> Boolean>) {
        overrides.clear()
        overrides.putAll(map)
    }

    @VisibleForTesting
    fun setFeatureTogglesForTesting(map: Map<String, Boolean>) {
        store.setAll(map)
    }
}
