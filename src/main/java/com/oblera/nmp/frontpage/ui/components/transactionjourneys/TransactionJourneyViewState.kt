/*
 * Two view states for the transaction journey card: Hidden shows nothing, while OnGoing carries
 * the ongoing transaction to display.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys

import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney

sealed interface TransactionJourneyViewState {
    data object Hidden: TransactionJourneyViewState
    data class OnGoing(val transaction: TransactionJourney.OnGoingTransaction): TransactionJourneyViewState
}
