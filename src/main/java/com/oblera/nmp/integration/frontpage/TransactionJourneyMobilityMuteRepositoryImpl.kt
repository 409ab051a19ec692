/*
 * Meets the mobility transaction journey contract without fetching anything. It writes a
 * local-only debug log line and always reports success with NoTransaction, so callers see no
 * ongoing mobility journey.
 */
package com.oblera.nmp.integration.frontpage

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyMobilityRepository
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneySuccess

class TransactionJourneyMobilityMuteRepositoryImpl(
    private val nmpLogWrapper: NmpLogWrapper
): TransactionJourneyMobilityRepository {

    override suspend fun getTransactionJourneyMobility(): TransactionJourneyResult {
        nmpLogWrapper.dLocalOnly("TransactionJourneyMobilityRepositoryImpl", "getTransactionJourneyMobility:: FEATURE NOT IMPLEMENTED, returning NO TRANSACTION")
        // Callers get this as a success, not an error, and handle it like an empty result.
        return TransactionJourneySuccess(TransactionJourney.NoTransaction)
    }
}
