/*
 * Renders the mobility transaction status as a lazy grid item. Each time invoke is composed, it
 * writes the journey state to the local-only debug log. It then composes
 * TransactionStatusMobilityContainer with that state and onUiEvent.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.mobility.TransactionStatusMobilityContainer

internal class TransactionStatusMobilityItem(
    private val nmpLogWrapper: NmpLogWrapper,
    private val transactionJourneyMobilityState: TransactionJourneyViewState,
    private val onUiEvent: (UiEvent) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // This runs on every recomposition of the item, so the log can show the same state many
        // times.
        nmpLogWrapper.dLocalOnly(
            "FrontPageContentComposable",
            "adding TransactionStatusMobilityContainer::state is: $transactionJourneyMobilityState"
        )
        TransactionStatusMobilityContainer(
            transactionJourneyMobilityState,
            onUiEvent
        )
    }
}
