/*
 * Suspending source of the recommerce transaction journey, returned as a success result or as one
 * of the error results.
 */
package com.oblera.nmp.frontpage.domain.datainterfaces

import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult

interface TransactionJourneyRecommerceRepository {
    suspend fun getTransactionJourneyRecommerce(): TransactionJourneyResult
}
