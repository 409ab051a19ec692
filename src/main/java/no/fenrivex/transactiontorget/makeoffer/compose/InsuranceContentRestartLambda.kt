/*
 * Holds every argument of an InsuranceContentView call as a field, so the call can be made again
 * with no arguments. The fields are passed through unchanged, so the constructor's parameter order
 * decides what the view receives.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.makeoffer.api.InsuranceSections
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.compose.states.InsurancePageState

// Re-runs InsuranceContentView with the arguments it was last composed with.
internal class InsuranceContentRestartLambda(
    private val modifier: Modifier,
    private val onInsuranceSelected: (Option) -> Unit,
    private val pageState: InsurancePageState,
    private val sections: InsuranceSections?,
    private val invalidateInsurancePage: () -> Unit,
    private val adId: String,
    private val trackPulseEvent: (PulseEvent) -> Unit,
    private val onToggle: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The arguments are positional, so the fields must stay in InsuranceContentView's
        // parameter order. Swapping two that share a function type would not fail to compile and
        // would silently give the view the wrong callback.
        InsuranceContentView(
            modifier,
            onInsuranceSelected,
            pageState,
            sections,
            invalidateInsurancePage,
            adId,
            trackPulseEvent,
            onToggle,
        )
    }
}
