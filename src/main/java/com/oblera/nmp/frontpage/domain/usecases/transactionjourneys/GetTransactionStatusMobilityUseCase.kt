/*
 * Fetches the mobility transaction journey result by delegating straight to the repository, adding
 * no mapping, caching or error handling of its own.
 */
package com.oblera.nmp.frontpage.domain.usecases.transactionjourneys

import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyMobilityRepository
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult

class GetTransactionStatusMobilityUseCase(
    private val transactionjourneymobilityrepository: TransactionJourneyMobilityRepository,
) {
    suspend fun execute(): TransactionJourneyResult {
        return transactionjourneymobilityrepository.getTransactionJourneyMobility()
    }
}
