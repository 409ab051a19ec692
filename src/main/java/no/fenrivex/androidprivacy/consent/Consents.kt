/*
 * Serialises four consent purpose categories into one JSON object under "purposes". Each category
 * serialises itself, and the result is nested under a fixed key.
 */
package no.fenrivex.androidprivacy.consent

import android.util.Log
import com.google.gson.JsonObject

data class Consents(
    val advertising: ConsentPurposeCategory = ConsentPurposeCategory(PulseConsentPurposeCategory.Advertising.id, false, CategoryType.ADVERTISING),
    val analytics: ConsentPurposeCategory = ConsentPurposeCategory(PulseConsentPurposeCategory.Analytics.id, false, CategoryType.ANALYTICS),
    val marketing: ConsentPurposeCategory = ConsentPurposeCategory(PulseConsentPurposeCategory.Marketing.id, false, CategoryType.MARKETING),
    val personalization: ConsentPurposeCategory = ConsentPurposeCategory(PulseConsentPurposeCategory.Personalisation.id, false, CategoryType.PERSONALISATION)
) : SchemaObject {

    /**
     * If any category throws while building, the exception is logged and the returned object stays
     * empty, with no "purposes" key.
     */
    override fun buildJson() = JsonObject().apply {
        try {
            add("purposes", buildConsentsObject())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to build json for Consents: ${e.message}", e)
        }
    }

    /**
     * Each key maps one category's own JSON, so a failure in any one of the four abandons all of
     * them.
     */
    private fun buildConsentsObject() = JsonObject().apply {
        add("CMP_ADVERTISING", advertising.buildJson())
        add("CMP_ANALYTICS", analytics.buildJson())
        add("CMP_MARKETING", marketing.buildJson())
        add("CMP_PERSONALIZATION", personalization.buildJson())
    }

    companion object {
        private const val TAG = "Consents"
    }
}
