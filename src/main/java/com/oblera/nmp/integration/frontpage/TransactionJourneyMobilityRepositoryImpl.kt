/*
 * Reads mobility sale processes from the legacy sales process service and turns the first entry
 * into a front-page transaction journey. On Right, an entry that has a redirect URL becomes an
 * OnGoingTransaction whose texts come from its active step, or from the ad when there is no active
 * step. On Left, the throwable is logged and handleErrors sorts it by type.
 */
package com.oblera.nmp.integration.frontpage

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyMobilityRepository
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourney
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyGenericError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyHttpError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyIoError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneySuccess
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.SaleProcessResponse
import retrofit2.HttpException
import java.io.IOException
import java.util.UUID

/**
 * buildUUID defaults to a random UUID. Passing a fixed supplier makes journeyUuid predictable.
 */
class TransactionJourneyMobilityRepositoryImpl (
    private val transactionJourneyMobilityService: LegacySalesProcessService,
    private val buildUUID: () -> UUID = { UUID.randomUUID() },
    private val nmpLogWrapper: NmpLogWrapper
): TransactionJourneyMobilityRepository {


    override suspend fun getTransactionJourneyMobility(): TransactionJourneyResult {
        return when (val result = transactionJourneyMobilityService.getSaleProcessEntriesSuspend()) {
            is Either.Right -> {
                // Only the first entry is used. An empty list gives null, which becomes
                // NoTransaction.
                val transaction = result.value.firstOrNull()
                nmpLogWrapper.dLocalOnly("TransactionJourneyMobilityRepositoryImpl", "getTransactionJourneyMobility::transaction = ${transaction}")
                // Takes the first step whose state is ACTIVE. If there is no such step, or steps
                // is null, it is null and the texts below fall back to the ad title.
                val activeStep = transaction?.steps?.find { step -> step.state == SaleProcessResponse.Step.State.ACTIVE }
                // Example: a null entry title and an active step titled "X" with text "Y" give
                // header "", title "X" and statusString "Y". With no active step, both title and
                // statusString become the ad title, or "" if that is null. buildUUID is called
                // again each time a journey is built.
                val resultTransaction = when{
                    transaction == null -> TransactionJourney.NoTransaction
                    // Even when an entry exists, a blank or whitespace-only redirectTo gives
                    // NoTransaction.
                    transaction.redirectTo.isBlank() -> {
                        nmpLogWrapper.dLocalOnly("TransactionJourneyMobilityRepositoryImpl", "getTransactionJourneyMobility::no redirect URL found, returning NoTransaction")
                        TransactionJourney.NoTransaction
                    }
                    else -> TransactionJourney.OnGoingTransaction(
                        header = transaction.title ?: "",
                        title = activeStep?.title ?: transaction.classifiedAd.title ?: "",
                        statusString = activeStep?.text ?: transaction.classifiedAd.title ?: "",
                        image = transaction.classifiedAd.imageUrl,
                        adId = transaction.classifiedAd.adId,
                        adType = transaction.classifiedAd.type,
                        redirectUrl = transaction.redirectTo,
                        journeyUuid = buildUUID(),
                    )
                }
                TransactionJourneySuccess(resultTransaction)
            }
            is Either.Left -> {
                nmpLogWrapper.e("TransactionJourneyMobilityRepositoryImpl", result.value)
                handleErrors(result.value)
            }
        }
    }

    // IOException maps to an I/O error. An HttpException becomes an HTTP error holding its status
    // code as a string, so 404 becomes "404". Any other throwable becomes a generic error with its
    // message, or with its simple class name when the message is null.
    private fun handleErrors(throwable: Throwable): TransactionJourneyError {
        return when (throwable) {
            is IOException -> TransactionJourneyIoError(throwable)
            is HttpException -> TransactionJourneyHttpError(
                throwable.code().toString()
            )
            else -> throwable.message?.let { TransactionJourneyGenericError(it) }
                ?: TransactionJourneyGenericError(throwable.javaClass.simpleName)
        }
    }


}
