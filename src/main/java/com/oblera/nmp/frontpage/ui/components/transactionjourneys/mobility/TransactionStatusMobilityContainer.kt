/*
 * Chooses what the front page shows for a mobility transaction journey: nothing while the state is
 * Hidden, or the mobility feed card for the ongoing transaction, with the event callback passed
 * through unchanged.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys.mobility

import androidx.compose.runtime.Composable
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState

@Composable
fun TransactionStatusMobilityContainer(transactionStatusViewState: TransactionJourneyViewState, onUiEvent: (UiEvent) -> Unit) {
    when (transactionStatusViewState) {
        is TransactionJourneyViewState.Hidden -> Unit
        is TransactionJourneyViewState.OnGoing -> TransactionStatusMobilityContent(
            transaction = transactionStatusViewState.transaction,
            onUiEvent = onUiEvent,
        )
    }
}
