/*
 * Wraps the TjtRepository calls of the seller's status page and gives every Rx call the same
 * threading through the two onMain helpers. Calls are returned unsubscribed, so nothing runs until
 * the caller subscribes. startUserKYC is a suspend call passed through unchanged, with any failure
 * on the Either's left side.
 */
package no.fenrivex.transactiontorget.selleraddetails

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import no.fenrivex.transactiontorget.KycResponse
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionResponse

/**
 * The seller's status page's calls: run on the io scheduler, answered on the main thread.
 */
class SellerStatusUseCase(private val repository: TjtRepository) {

    fun getSellerAdDetails(adId: Long): Single<SellerAdDetailsResponse> = repository.getSellerAdDetails(adId).onMain()

    fun declineOffer(transactionId: String): Completable = repository.declineOffer(transactionId).onMain()

    fun acceptSettlement(transactionId: String): Completable = repository.acceptSettlement(transactionId).onMain()

    fun declineSettlement(transactionId: String): Completable = repository.declineSettlement(transactionId).onMain()

    fun withdrawSettlement(transactionId: String): Completable = repository.withdrawSettlement(transactionId).onMain()

    fun getCancelTransaction(adId: Long): Single<CancelTransactionResponse> = repository.getCancelTransaction(adId).onMain()

    fun cancelSellerTransaction(transactionId: String, cancelTransactionData: CancelTransactionData): Completable =
        repository.cancelSellerTransaction(transactionId, cancelTransactionData).onMain()

    /**
     * This call is not wrapped, so the caller's coroutine context decides its thread.
     */
    suspend fun startUserKYC(source: String): Either<Throwable, KycResponse> = repository.startUserKYC(source)

    /**
     * There are two overloads because Single and Completable each need their own. subscribeOn sets
     * where the repository work runs, and observeOn sets where the subscriber's callbacks run.
     */
    private fun <T : Any> Single<T>.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    private fun Completable.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
