/*
 * Turns a TransactionJourneyResult into a view state. Any error kind, and any success without a
 * transaction, collapses to Hidden, so failures never surface to the user here. Only a success
 * holding an ongoing transaction yields OnGoing. The mapper holds no state, so the same result
 * always gives the same view state.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys

import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyGenericError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyHttpError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyIoError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneySuccess

class TransactionJourneyViewStateMapper {

    fun map(
        result: TransactionJourneyResult,
    ): TransactionJourneyViewState {
        // This when is used as an expression without an else branch, so it compiles only while its
        // branches cover every result kind.
        return when(result) {
            is TransactionJourneyGenericError,
            is TransactionJourneyHttpError,
            is TransactionJourneyIoError -> TransactionJourneyViewState.Hidden
            is TransactionJourneySuccess -> {
                // Binding the journey to status lets the smart cast pass the typed
                // OnGoingTransaction into OnGoing. NoTransaction is matched by equality as a
                // single object, not with is.
                when (val status = result.journey) {
                    TransactionJourney.NoTransaction -> TransactionJourneyViewState.Hidden
                    is TransactionJourney.OnGoingTransaction -> TransactionJourneyViewState.OnGoing(status)
                }
            }
        }
    }
}
