/*
 * Fetches the recommerce transaction journey result by passing the call directly to its
 * repository, so any failure or suspension comes from the repository itself.
 */
package com.oblera.nmp.frontpage.domain.usecases.transactionjourneys

import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult

class GetTransactionStatusRecommerceUseCase(
    private val transactionJourneyRecommerceRepository: TransactionJourneyRecommerceRepository,
) {
    suspend fun execute(): TransactionJourneyResult {
        return transactionJourneyRecommerceRepository.getTransactionJourneyRecommerce()
    }
}
