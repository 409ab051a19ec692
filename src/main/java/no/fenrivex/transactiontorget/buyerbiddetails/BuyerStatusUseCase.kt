/*
 * Each method passes its arguments straight to the matching repository call and adds only the
 * threading. Nothing is subscribed here, so the caller owns the subscription and must dispose of
 * it. There are three private onMain overloads because Maybe, Single and Completable share no
 * common type that offers subscribeOn and observeOn.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import no.fenrivex.transactiontorget.InsuranceRedirect
import no.fenrivex.transactiontorget.PaymentStatus
import no.fenrivex.transactiontorget.TjtRepository

/**
 * The buyer's status page's calls: run on the io scheduler, answered on the main thread.
 */
class BuyerStatusUseCase(private val repository: TjtRepository) {

    /**
     * referer is passed through unchanged and may be null.
     */
    fun getBidDetails(transactionId: String, referer: String?): Maybe<BuyerBidDetailsResponse> =
        repository.getBidDetails(transactionId, referer).onMain()

    fun commitTransactionPayment(transactionId: String): Single<PaymentStatus> =
        repository.commitTransactionPayment(transactionId).onMain()

    fun getInsuranceRedirectUrl(transactionId: String): Single<InsuranceRedirect> =
        repository.getInsuranceRedirectUrl(transactionId).onMain()

    /**
     * The buyer's cancelBid maps to the repository's cancelTransaction.
     */
    fun cancelBid(transactionId: String): Completable = repository.cancelTransaction(transactionId).onMain()

    fun approveItem(transactionId: String): Completable = repository.approveItem(transactionId).onMain()

    fun confirmDelivery(transactionId: String): Completable = repository.confirmDelivery(transactionId).onMain()

    fun confirmCancellation(transactionId: String): Completable = repository.confirmCancellation(transactionId).onMain()

    fun declineCancellation(transactionId: String): Completable = repository.declineCancellation(transactionId).onMain()

    fun acceptSettlement(transactionId: String): Completable = repository.acceptSettlement(transactionId).onMain()

    fun declineSettlement(transactionId: String): Completable = repository.declineSettlement(transactionId).onMain()

    fun withdrawSettlement(transactionId: String): Completable = repository.withdrawSettlement(transactionId).onMain()

    /**
     * observeOn comes last, so every downstream callback runs on the main thread no matter where
     * subscribeOn sits.
     */
    private fun <T : Any> Maybe<T>.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    private fun <T : Any> Single<T>.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    private fun Completable.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
