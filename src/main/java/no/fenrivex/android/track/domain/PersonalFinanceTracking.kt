/*
 * Builds click events for external personal finance offer links shown on ad pages. Each nested
 * object exposes one function that delegates to the private offerClick with its own fixed id and
 * name. Nothing is sent here; the returned event must be passed to a tracker, and the vertical is
 * always supplied by the caller.
 */
package no.fenrivex.android.track.domain

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Clicks on personal finance offers (insurance, loan) on object pages, one object per event id of
 * the tracking plan.
 */
class PersonalFinanceTracking {

    object PF_ev02 {
        /**
         * Insurance variant, with id "insurance-partner-offer" and name "Insurance offer".
         */
        fun trackPreferredInsurancePartnerOffer(
            adId: Long,
            url: String,
            position: String,
            hasExtendedProfile: Boolean,
            vertical: PulseVertical,
        ): PulseEvent = offerClick("insurance-partner-offer", "Insurance offer", adId, url, position, hasExtendedProfile, vertical)
    }

    object PF_ev20 {
        /**
         * Loan variant, with id "loan-offer" and name "Loan offer"; otherwise identical to the
         * insurance click.
         */
        fun trackLoanOfferLink(
            adId: Long,
            url: String,
            position: String,
            hasExtendedProfile: Boolean,
            vertical: PulseVertical,
        ): PulseEvent = offerClick("loan-offer", "Loan offer", adId, url, position, hasExtendedProfile, vertical)
    }

    companion object {
        /**
         * Builds a click with the Open intent on a Link element. It stores position as the only
         * property and puts the ad, its id converted to a string, as the single item. It then adds
         * an ExternalContent target that reuses the object id and name and points at url, and
         * finally applies the caller's vertical. Because it is private in the companion, the
         * nested objects can reach it but code outside the class cannot.
         */
        private fun offerClick(
            id: String,
            name: String,
            adId: Long,
            url: String,
            position: String,
            hasExtendedProfile: Boolean,
            vertical: PulseVertical,
        ): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = name,
                eventObject = PulseEvent.EventObject(
                    id = id,
                    type = "UIElement",
                    name = name,
                    elementType = "Link",
                    properties = mapOf("position" to position),
                    itemsList = listOf(
                        PulseEvent.ClassifiedAd(adId = adId.toString(), hasExtendedProfile = hasExtendedProfile)
                    ),
                ),
            ).withTarget(id = id, targetType = "ExternalContent", targetName = name, targetUrl = url)
                .withVertical(vertical)
    }
}
