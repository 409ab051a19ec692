/*
 * Renders one insurance option row inside a lazy list by looking the option up by index in the
 * shared items list. The selection callback given to InsuranceProviderView is wrapped in
 * InsuranceOptionSelectedLambda, together with the page invalidation callback, a coroutine scope
 * and the list's scroll state. Each row ends with a fixed vertical spacer.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.CoroutineScope

import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.compose.states.InsurancePageState

class InsuranceProviderItem(
    private val items: List<Any?>,
    private val insurancePageState: InsurancePageState,
    private val onInsuranceSelected: (Option) -> Unit,
    private val invalidateInsurancePage: () -> Unit,
    private val scope: CoroutineScope,
    private val scrollState: LazyListState,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The item at this index must be an Option, or the cast throws.
        val option = items[index] as Option
        InsuranceProviderView(
            option,
            insurancePageState,
            InsuranceOptionSelectedLambda(
                onInsuranceSelected,
                invalidateInsurancePage,
                this.scope,
                scrollState,
            ),
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
    }
}
