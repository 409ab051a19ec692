/*
 * Handles the choice of an insurance option. It reports the option, invalidates the insurance
 * page, then launches an animated scroll. As a function type, it fits wherever an (Option) -> Unit
 * is expected.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.fenrivex.transactiontorget.makeoffer.api.Option

internal class InsuranceOptionSelectedLambda(
    private val onInsuranceSelected: (Option) -> Unit,
    private val invalidateInsurancePage: () -> Unit,
    private val scope: CoroutineScope,
    private val scrollState: LazyListState,
) : (Option) -> Unit {
    override fun invoke(selectedOption: Option) {
        onInsuranceSelected.invoke(selectedOption)
        // Runs after the selection is reported, so the page is invalidated with the new choice
        // already known.
        invalidateInsurancePage.invoke()
        // Scroll to the end of the list once an option has been chosen.
        scope.launch {
            // The item count is read when the coroutine runs, not when invoke is called.
            scrollState.animateScrollToItem(scrollState.layoutInfo.totalItemsCount)
        }
    }
}
