/*
 * Fetches transaction journey status for recommerce and for mobility through two separate
 * suspending use cases. Both return TransactionJourneyResult, and either result is converted into
 * a TransactionJourneyViewState by one shared mapper. Fetching and mapping are separate calls, so
 * the caller fetches first and then maps.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusMobilityUseCase
import com.oblera.nmp.frontpage.domain.usecases.transactionjourneys.GetTransactionStatusRecommerceUseCase
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewStateMapper

class TransactionJourneyInteractor(
    private val getTransactionStatusRecommerceUseCase: GetTransactionStatusRecommerceUseCase,
    private val getTransactionStatusMobilityUseCase: GetTransactionStatusMobilityUseCase,
    private val transactionJourneyViewStateMapper: TransactionJourneyViewStateMapper,
) {
    suspend fun getTransactionStatusRecommerce(): TransactionJourneyResult {
        return getTransactionStatusRecommerceUseCase.execute()
    }

    /**
     * Accepts a result from either fetch method, since the same mapper handles both recommerce and
     * mobility status.
     */
    fun mapTransactionStatusToViewState(status: TransactionJourneyResult): TransactionJourneyViewState {
        return transactionJourneyViewStateMapper.map(status)
    }
    suspend fun getTransactionStatusMobility(): TransactionJourneyResult {
        return getTransactionStatusMobilityUseCase.execute()
    }
}
