/*
 * Shows the insurance terms text with its links in the detail typography. A click on a link sends
 * a Tori terms tracking event with the ad id. In Finn builds, and in builds whose flavor is not
 * TORI, the click does nothing.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.android.Flavor
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.TextWithLinks

internal class InsuranceTermsLinkLambda(
    private val textWithLinks: TextWithLinks,
    private val trackPulseEvent: (PulseEvent) -> Unit,
    private val adId: String,
) {
    @Composable
    operator fun invoke() {
        TextViewWithLink(
            textWithLinks.text,
            textWithLinks.links.toPersistentList(),
            WarpTheme.typography.detail,
            onClick = remember(trackPulseEvent, adId) { {
                if (!Flavor.isFinn()) {
                    // Only the TORI flavor sends the event; any other non-Finn flavor gets no
                    // tracking.
                    if (Flavor.fromBuildConfig() == Flavor.TORI) {
                        trackPulseEvent.invoke(
                            TransactionJourneyTorgetTracking.trackClickToriInsuranceTermsAndCondition(adId)
                        )
                    }
                }
            } },
        )
    }
}
