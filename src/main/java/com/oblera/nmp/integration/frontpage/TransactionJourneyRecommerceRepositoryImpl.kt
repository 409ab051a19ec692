/*
 * Fetches the front-page transaction feed and turns it into a TransactionJourneyResult. A failed
 * fetch is logged, then mapped by handleErrors to an IO, HTTP or generic error. A successful fetch
 * is reduced to its first transaction: an ongoing journey when that transaction exists and its
 * role is not BUYER, otherwise NoTransaction.
 */
package com.oblera.nmp.integration.frontpage

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyGenericError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyHttpError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyIoError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneySuccess
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.transactionsoverview.TransactionFeed
import retrofit2.HttpException
import java.io.IOException
import java.util.UUID

/**
 * buildUUID is called once per ongoing-journey result; its default gives a new random UUID each
 * time, and a constant supplier makes journeyUuid predictable.
 */
class TransactionJourneyRecommerceRepositoryImpl(
    private val transactionJourneyRecommerceRepository: TjtRepository,
    private val buildUUID: () -> UUID = { UUID.randomUUID() },
    private val nmpLogWrapper: NmpLogWrapper
) : TransactionJourneyRecommerceRepository {

    override suspend fun getTransactionJourneyRecommerce(): TransactionJourneyResult {
        // The feed call returns an Either: Left holds the Throwable of the failed fetch, Right
        // holds the feed response.
        return when (val result = transactionJourneyRecommerceRepository.getFrontPageTransactionFeedSuspend()) {
            is Either.Left -> {
                nmpLogWrapper.e(TAG, result.value)
                return handleErrors(result.value)
            }

            is Either.Right -> {
                val response = result.value
                val header = response.sections.header

                val transaction = response.sections.transaction.firstOrNull()
                // Only the first transaction counts, and an empty list gives null, which is
                // treated like a buyer. So an empty feed and a first entry with role BUYER both
                // end as NoTransaction; any other role gives OnGoingTransaction, where smart cast
                // makes transaction non-null.
                val buyerTransaction =
                    transaction == null || transaction.role == TransactionFeed.Role.BUYER
                nmpLogWrapper.dLocalOnly(TAG,
                    "getTransactionJourneyRecommerce::transaction = $transaction")
                TransactionJourneySuccess(
                    journey = when {
                        buyerTransaction -> TransactionJourney.NoTransaction
                        // Texts the feed leaves out show as empty.
                        else -> TransactionJourney.OnGoingTransaction(
                            header.title.orEmpty(),
                            transaction.title.orEmpty(),
                            transaction.image,
                            transaction.statusString.orEmpty(),
                            transaction.adId,
                            journeyUuid = buildUUID()
                        )
                    }
                )
            }
        }
    }

    private fun handleErrors(throwable: Throwable): TransactionJourneyError {
        return when (throwable) {
            is IOException -> {
                TransactionJourneyIoError(throwable)
            }

            is HttpException -> {
                // The HTTP status code becomes the error text, e.g. a 404 response gives "404".
                TransactionJourneyHttpError(throwable.code().toString())
            }

            else -> {
                // An exception without a message falls back to its class's simple name, e.g. an
                // IllegalStateException with a null message gives "IllegalStateException".
                TransactionJourneyGenericError(throwable.message ?: throwable.javaClass.simpleName)
            }
        }
    }

    private companion object {
        private const val TAG = "TransactionJourneyRecommerceRepositoryImpl"
    }
}
