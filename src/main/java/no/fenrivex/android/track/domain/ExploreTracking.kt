/*
 * Builds the page-view event for the discovery listing page under a fixed vertical. The function
 * does not call track(), so the caller must send the returned event.
 */
package no.fenrivex.android.track.domain

import no.fenrivex.android.track.pulse.event.PulseEvent

class ExploreTracking {
    companion object {
        private const val BAP_VERTICAL = "bap"

        /**
         * The properties always hold a single entry, pageNumber 1, because the one pair given to
         * listOfNotNull is never null.
         */
        fun trackViewBapDiscover(): PulseEvent =
            PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "bap-discovery:bap_pv06",
                    type = "Listing",
                    name = "Bap - Discovery",
                    properties = listOfNotNull(
                        "pageNumber" to 1,
                    ).toMap(),
                ),
            ).withVertical(
                BAP_VERTICAL,
            )
    }
}
