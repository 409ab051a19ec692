/*
 * Records a view event for the Bap discovery listing through PulseEvent, tagged with the bap
 * vertical, and sends it at once.
 */
package no.fenrivex.bapexplore

import android.content.Context

import no.fenrivex.android.track.pulse.event.PulseEvent

class CollectionTracking {
    companion object {
        private const val BAP_VERTICAL = "bap"

        fun trackViewBapDiscover(context: Context) {
            PulseEvent.viewObject(
                context,
                eventObject = PulseEvent.EventObject(
                    id = "bap-discovery:bap_pv06",
                    name = "Bap - Discovery",
                    type = "Listing",
                    properties = listOfNotNull("pageNumber" to 1).toMap()
                )
            ).withVertical(BAP_VERTICAL).track()
        }
    }
}
