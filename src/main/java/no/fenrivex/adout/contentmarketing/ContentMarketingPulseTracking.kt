/*
 * Sends Pulse tracking events for content marketing components: a Show view event on load and an
 * Open click event on click. Both events carry an object built from three private extensions on
 * the model. These give an id joining creative id and variant, an element type from layout and
 * list position, and fixed ad properties. The model's vertical is attached to each event.
 */
package no.fenrivex.adout.contentmarketing

import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingComponentViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class ContentMarketingPulseTracking(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * With id "42" and variant "B" this yields "42_B"; an empty variant gives the bare id.
     */
    private fun ContentMarketingComponentViewModel.getCreativeWithVariant(): String {
        return if (variantName.isNotEmpty()) {
            "${this.id}_$variantName"
        } else {
            this.id
        }
    }

    private fun ContentMarketingComponentViewModel.getElementType(): String {
        return if (isMultipleView) {
            // In split view, index 0 maps to "Horizontal Right" and any other index, including 1,
            // maps to "Horizontal Left".
            when (listIndex) {
                0 -> "Horizontal Right"
                else -> "Horizontal Left"
            }
        } else {
            "Vertical Single"
        }
    }

    private fun ContentMarketingComponentViewModel.getPropertiesForPulse(): Map<String, String> {
        val adFormat = if (isMultipleView) "Split-view" else "Single-view"
        // adType and adPosition are constant, and only adFormat depends on the view mode.
        return mapOf(
            "adType" to "Content",
            "adFormat" to adFormat,
            "adPosition" to "board_2"
        )
    }

    fun trackLoad(model: ContentMarketingComponentViewModel) {
        with(model) {
            // The same creative-with-variant string serves as both the id and the name of the
            // event object.
            return pulseTrackerHelper.track(
                PulseEvent.viewObject(
                    intent = PulseIntent.Show,
                    name = "Display ad",
                    eventObject = PulseEvent.EventObject(
                        id = getCreativeWithVariant(),
                        type = "DisplayAd",
                        elementType = getElementType(),
                        name = getCreativeWithVariant(),
                        properties = getPropertiesForPulse()
                    )
                ).withVertical(vertical)
            )
        }
    }

    fun trackClick(model: ContentMarketingComponentViewModel) {
        with(model) {
            // Matches trackLoad except for the click event and the Open intent, so changes to the
            // event object fields must be made in both.
            return pulseTrackerHelper.track(
                PulseEvent.clickObject(
                    intent = PulseIntent.Open,
                    name = "Display ad",
                    eventObject = PulseEvent.EventObject(
                        id = getCreativeWithVariant(),
                        type = "DisplayAd",
                        elementType = getElementType(),
                        name = getCreativeWithVariant(),
                        properties = getPropertiesForPulse()
                    )
                ).withVertical(vertical)
            )
        }
    }
}
