/*
 * Chooses what the front page shows for a recommerce transaction journey: nothing while Hidden, or
 * the recommerce feed card for the ongoing transaction, with the same event callback.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys.recommerce

import androidx.compose.runtime.Composable
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState

@Composable
fun TransactionStatusRecommerceContainer(transactionStatusViewState: TransactionJourneyViewState, onUiEvent: (UiEvent) -> Unit) {
    when (transactionStatusViewState) {
        is TransactionJourneyViewState.Hidden -> Unit
        is TransactionJourneyViewState.OnGoing -> TransactionStatusRecommerceContent(
            transaction = transactionStatusViewState.transaction,
            onUiEvent = onUiEvent
        )
    }
}
