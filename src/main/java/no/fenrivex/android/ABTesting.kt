package no.fenrivex.android

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

/**
 * A/B test treatments assigned to this device by the backend. The backend reads the device id from
 * the "Ab-Test-Device-Id" request header and sends the active treatments back in the
 * "Ab-Test-Treatments" and "FINN-Experiment" response headers, as comma-separated keys.
 * An exposure is reported once per treatment, when a feature of that key is seen enabled.
 */
object ABTesting {
    private const val PREFERENCES_NAME = "ab_testing"
    private const val KEY_DEVICE_ID = "device_id"

    private var preferences: SharedPreferences? = null

    @JvmStatic
    var deviceId: String = UUID.randomUUID().toString()
        private set

    private var treatments: Set<String> = emptySet()
    private var experimentTreatments: Set<String> = emptySet()
    private val exposedTreatments = mutableSetOf<String>()

    private var onExperimentExposure: ((String) -> Unit)? = null

    /**
     * Restores the device id kept from an earlier start, or keeps a new one.
     */
    @JvmStatic
    fun initialize(context: Context) {
        val prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferences = prefs
        val storedId = prefs.getString(KEY_DEVICE_ID, null)
        if (storedId != null) {
            deviceId = storedId
        } else {
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        }
    }

    @JvmStatic
    fun setOnExperimentExposure(callback: (experimentName: String) -> Unit) {
        onExperimentExposure = callback
    }

    @JvmStatic
    @Synchronized
    fun hasActiveTreatment(key: String): Boolean = key in treatments || key in experimentTreatments

    /**
     * Takes the treatments of a response header (null keeps the current ones), then reports the
     * exposure of each active treatment whose feature has been seen enabled.
     */
    @JvmStatic
    @JvmOverloads
    fun updateTestTreatments(header: String? = null) {
        val exposures = synchronized(this) {
            header?.let { treatments = parse(it) }
            val seenKeys = FeatureToggles.seenFeatures.keys.map { it.value }
            (treatments + experimentTreatments)
                .filter { it in seenKeys && it !in exposedTreatments }
                .also { exposedTreatments.addAll(it) }
        }
        exposures.forEach { onExperimentExposure?.invoke(it) }
    }

    @JvmStatic
    @Synchronized
    fun updateFinnExperimentTestTreatments(header: String?) {
        header?.let { experimentTreatments = parse(it) }
    }

    private fun parse(header: String): Set<String> =
        header.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
}
