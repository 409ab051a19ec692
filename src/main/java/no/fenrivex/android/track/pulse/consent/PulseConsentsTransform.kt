/*
 * Stamps every tracker event passed through it with a consents object built from the consent
 * categories the store currently holds. apply calls buildConsents, which reads the store's value
 * on each call, maps each category to a purpose keyed by its type, and fills the four fixed
 * purposes from that map. The converted object is written under the consents key, replacing any
 * member of that name, and the same event instance is returned.
 */
package no.fenrivex.android.track.pulse.consent

import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import com.oblera.pulse.tracker.consents.ConsentPurpose
import com.oblera.pulse.tracker.consents.ConsentPurposes
import com.oblera.pulse.tracker.consents.ConsentSource
import com.oblera.pulse.tracker.consents.ConsentStatus
import com.oblera.pulse.tracker.consents.Consents
import com.oblera.pulse.tracker.environment.PulseEnvironment
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidprivacy.consent.CategoryType
import no.fenrivex.androidprivacy.consent.ConsentPurposeCategory
import no.fenrivex.androidprivacy.consent.ConsentStore

class PulseConsentsTransform(
    private val consentStore: ConsentStore,
) : Transform {

    override fun apply(event: JsonObject, environment: PulseEnvironment): JsonObject {
        val structConsent = buildConsents()
        event.add(CONSENTS_ATTRIBUTE, PulseTrackerHelper.createJsonObjectFromAny(structConsent))
        return event
    }

    private fun buildConsents(): Consents {
        // Each call reads the latest value, so a consent change shows on the next event; if two
        // categories share a type, associate keeps the later one.
        val consentPurposesByType = consentStore.consents.value.associate {
            it.type to it.buildConsentPurpose()
        }
        // Categories of any other type are in the map but are not read here.
        val consentPurposes = ConsentPurposes(
            analytics = consentPurposesByType.getOrDefaultConsentPurpose(CategoryType.ANALYTICS),
            marketing = consentPurposesByType.getOrDefaultConsentPurpose(CategoryType.MARKETING),
            advertising = consentPurposesByType.getOrDefaultConsentPurpose(CategoryType.ADVERTISING),
            personalisation = consentPurposesByType.getOrDefaultConsentPurpose(CategoryType.PERSONALISATION)
        )
        return Consents(
            purposes = consentPurposes,
            source = ConsentSource.CMP
        )
    }

    /**
     * A missing category gives UNKNOWN with no consent string, so all four purposes are always
     * filled.
     */
    private fun Map<CategoryType, ConsentPurpose>.getOrDefaultConsentPurpose(categoryType: CategoryType) =
        this[categoryType] ?: ConsentPurpose(ConsentStatus.UNKNOWN, null)

    private fun ConsentPurposeCategory.buildConsentPurpose(): ConsentPurpose {
        // optIn is a nullable flag: true accepts, false rejects, and null stays UNKNOWN.
        val status = when {
            this.optIn == true -> ConsentStatus.ACCEPTED
            this.optIn == false -> ConsentStatus.REJECTED
            else -> ConsentStatus.UNKNOWN
        }
        // An empty id and a missing id both give a null consent string.
        val consentString = this.id?.ifEmpty { null }
        return ConsentPurpose(
            status = status,
            consentString = consentString
        )
    }

    companion object {
        private const val CONSENTS_ATTRIBUTE = "consents"
    }
}
