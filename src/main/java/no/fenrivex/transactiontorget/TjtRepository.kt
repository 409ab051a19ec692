/*
 * Declares the transaction calls the app works with and implements them by plain forwarding.
 * TjtRepositoryImpl holds two Retrofit services. The two suggest-shipping methods go to UIService,
 * and every other method goes to the same-named TJTService method with the same arguments. It adds
 * no threading, caching, retry or error mapping, so each returned Rx stream or Either behaves
 * exactly as the service's does, and no Rx request runs until it is subscribed. Code that depends
 * on the TjtRepository interface can be handed a different implementation.
 */
package no.fenrivex.transactiontorget

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferData
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferResponse
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionResponse
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerBidDetailsResponse
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.ProblemWithItemResponse
import no.fenrivex.transactiontorget.disputev3.data.AttachmentResponse
import no.fenrivex.transactiontorget.disputev3.data.DisputeFormResponse
import no.fenrivex.transactiontorget.disputev3.data.IssueWithItemResponse
import no.fenrivex.transactiontorget.disputev3.data.SettlementProposalResponse
import no.fenrivex.transactiontorget.transactionsoverview.TransactionFeedResponse
import no.fenrivex.transactiontorget.transactionsoverview.TransactionsResponse

/**
 * The transaction journey's server calls, for the transactions overview, the front page card and
 * the item page's suggest-shipping request.
 */
interface TjtRepository {
    /**
     * Rx and suspend pairs read the same data. The suspend forms deliver a failure as the left
     * side of Either instead of as an error signal.
     */
    fun getTransactions(): Single<TransactionsResponse>

    /**
     * referer is optional; when it is null, the service drops it from the query.
     */
    suspend fun getTransactionsSuspend(referer: String?): Either<Throwable, TransactionsResponse>

    fun getFrontPageTransactionFeed(): Single<TransactionFeedResponse>

    suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeedResponse>

    /**
     * This is a POST, so each call asks the server to start a check for the given source and
     * returns the KycResponse.
     */
    suspend fun startUserKYC(source: String): Either<Throwable, KycResponse>

    /**
     * This and getSuggestShippingData are keyed by ad id and are the only members backed by
     * UIService rather than TJTService.
     */
    fun suggestShipping(adId: Long): Completable

    fun getSuggestShippingData(adId: Long): Single<SuggestShippingResponse>

    /**
     * With a Maybe, a subscriber gets the details, an error, or completion without a value.
     */
    fun getBidDetails(transactionId: String, referer: String?): Maybe<BuyerBidDetailsResponse>

    fun cancelTransaction(transactionId: String): Completable

    fun approveItem(transactionId: String): Completable

    /**
     * This is the only member that commits a payment; it yields the PaymentStatus the server
     * returns.
     */
    fun commitTransactionPayment(transactionId: String): Single<PaymentStatus>

    fun getInsuranceRedirectUrl(transactionId: String): Single<InsuranceRedirect>

    fun itemProblem(transactionId: String): Single<ProblemWithItemResponse>

    fun issueWithItem(transactionId: String): Single<IssueWithItemResponse>

    fun startSettlement(transactionId: String): Single<SettlementProposalResponse>

    fun getDisputeForm(transactionId: String): Single<DisputeFormResponse>

    fun getDisputeAttachments(transactionId: String): Single<List<AttachmentResponse>>

    fun deleteAttachment(transactionId: String, fileId: String): Completable

    /**
     * The empty-map default lives only on the interface. Kotlin overrides inherit a default and
     * may not restate it, so a call that omits body still sends an empty map, even through a
     * TjtRepositoryImpl reference.
     */
    fun extendApproval(transactionId: String, body: Map<String, String> = emptyMap()): Completable

    fun raiseDispute(transactionId: String, reason: String?): Completable

    /**
     * reason may be null and is then left out of the query; body becomes the request body
     * unchanged.
     */
    fun raiseDisputeWithZendesk(transactionId: String, reason: String?, body: Map<String, String>): Completable

    fun proposeSettlement(transactionId: String, body: Map<String, Int>): Completable

    fun payoutSeller(transactionId: String): Completable

    fun refundBuyer(transactionId: String): Completable

    fun getAcceptOffer(transactionId: String): Single<AcceptOfferResponse>

    /**
     * isDropOff becomes the dropOff query flag, and acceptOfferData becomes the body.
     */
    fun acceptTransaction(transactionId: String, acceptOfferData: AcceptOfferData, isDropOff: Boolean): Completable

    fun confirmDelivery(transactionId: String): Completable

    fun confirmCancellation(transactionId: String): Completable

    fun declineCancellation(transactionId: String): Completable

    fun acceptSettlement(transactionId: String): Completable

    fun declineSettlement(transactionId: String): Completable

    fun withdrawSettlement(transactionId: String): Completable

    /**
     * This is keyed by the Long ad id, unlike the String transaction-id calls around it.
     */
    fun getSellerAdDetails(adId: Long): Single<SellerAdDetailsResponse>

    fun declineOffer(transactionId: String): Completable

    /**
     * This is also keyed by ad id; the matching cancellation is posted by transaction id through
     * cancelSellerTransaction.
     */
    fun getCancelTransaction(adId: Long): Single<CancelTransactionResponse>

    fun cancelSellerTransaction(transactionId: String, cancelTransactionData: CancelTransactionData): Completable
}

/**
 * It takes both services in its constructor and keeps no other state, so each result depends only
 * on the service call it forwards to.
 */
class TjtRepositoryImpl(
    private val tjtService: TJTService,
    private val uiService: UIService,
) : TjtRepository {
    /**
     * This returns the service's Single as it is, with no subscribeOn added here, so the caller
     * chooses the scheduler.
     */
    override fun getTransactions(): Single<TransactionsResponse> = tjtService.getTransactions()

    /**
     * There is no withContext here, so the call runs in the caller's coroutine context and the
     * Either passes through untouched.
     */
    override suspend fun getTransactionsSuspend(referer: String?): Either<Throwable, TransactionsResponse> =
        tjtService.getTransactionsSuspend(referer)

    override fun getFrontPageTransactionFeed(): Single<TransactionFeedResponse> = tjtService.getFrontPageTransactionFeed()

    override suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeedResponse> =
        tjtService.getFrontPageTransactionFeedSuspend()

    override suspend fun startUserKYC(source: String): Either<Throwable, KycResponse> = tjtService.startUserKYC(source)

    /**
     * Both suggest-shipping calls forward to uiService, not tjtService.
     */
    override fun suggestShipping(adId: Long): Completable = uiService.suggestShipping(adId)

    override fun getSuggestShippingData(adId: Long): Single<SuggestShippingResponse> = uiService.getSuggestShippingData(adId)

    /**
     * The Maybe is returned unchanged, so an empty result reaches the caller as completion without
     * a value.
     */
    override fun getBidDetails(transactionId: String, referer: String?): Maybe<BuyerBidDetailsResponse> =
        tjtService.getBidDetails(transactionId, referer)

    override fun cancelTransaction(transactionId: String): Completable = tjtService.cancelTransaction(transactionId)

    override fun approveItem(transactionId: String): Completable = tjtService.approveItem(transactionId)

    override fun commitTransactionPayment(transactionId: String): Single<PaymentStatus> =
        tjtService.commitTransactionPayment(transactionId)

    override fun getInsuranceRedirectUrl(transactionId: String): Single<InsuranceRedirect> =
        tjtService.getInsuranceRedirectUrl(transactionId)

    override fun itemProblem(transactionId: String): Single<ProblemWithItemResponse> = tjtService.itemProblem(transactionId)

    override fun issueWithItem(transactionId: String): Single<IssueWithItemResponse> = tjtService.issueWithItem(transactionId)

    override fun startSettlement(transactionId: String): Single<SettlementProposalResponse> =
        tjtService.startSettlement(transactionId)

    override fun getDisputeForm(transactionId: String): Single<DisputeFormResponse> = tjtService.getDisputeForm(transactionId)

    override fun getDisputeAttachments(transactionId: String): Single<List<AttachmentResponse>> =
        tjtService.getDisputeAttachments(transactionId)

    override fun deleteAttachment(transactionId: String, fileId: String): Completable =
        tjtService.deleteAttachment(transactionId, fileId)

    /**
     * No default is given here; the interface's emptyMap applies when a caller omits body.
     */
    override fun extendApproval(transactionId: String, body: Map<String, String>): Completable =
        tjtService.extendApproval(transactionId, body)

    override fun raiseDispute(transactionId: String, reason: String?): Completable = tjtService.raiseDispute(transactionId, reason)

    /**
     * The reason and body are forwarded in the service's parameter order, so neither is reshaped
     * here.
     */
    override fun raiseDisputeWithZendesk(transactionId: String, reason: String?, body: Map<String, String>): Completable =
        tjtService.raiseDisputeWithZendesk(transactionId, reason, body)

    override fun proposeSettlement(transactionId: String, body: Map<String, Int>): Completable =
        tjtService.proposeSettlement(transactionId, body)

    override fun payoutSeller(transactionId: String): Completable = tjtService.payoutSeller(transactionId)

    override fun refundBuyer(transactionId: String): Completable = tjtService.refundBuyer(transactionId)

    override fun getAcceptOffer(transactionId: String): Single<AcceptOfferResponse> = tjtService.getAcceptOffer(transactionId)

    /**
     * The arguments keep the service's order, so isDropOff lands in the dropOff query and
     * acceptOfferData in the body.
     */
    override fun acceptTransaction(transactionId: String, acceptOfferData: AcceptOfferData, isDropOff: Boolean): Completable =
        tjtService.acceptTransaction(transactionId, acceptOfferData, isDropOff)

    override fun confirmDelivery(transactionId: String): Completable = tjtService.confirmDelivery(transactionId)

    override fun confirmCancellation(transactionId: String): Completable = tjtService.confirmCancellation(transactionId)

    override fun declineCancellation(transactionId: String): Completable = tjtService.declineCancellation(transactionId)

    override fun acceptSettlement(transactionId: String): Completable = tjtService.acceptSettlement(transactionId)

    override fun declineSettlement(transactionId: String): Completable = tjtService.declineSettlement(transactionId)

    override fun withdrawSettlement(transactionId: String): Completable = tjtService.withdrawSettlement(transactionId)

    override fun getSellerAdDetails(adId: Long): Single<SellerAdDetailsResponse> = tjtService.getSellerAdDetails(adId)

    override fun declineOffer(transactionId: String): Completable = tjtService.declineOffer(transactionId)

    override fun getCancelTransaction(adId: Long): Single<CancelTransactionResponse> = tjtService.getCancelTransaction(adId)

    /**
     * The seller's CancelTransactionData is forwarded as the request body without change.
     */
    override fun cancelSellerTransaction(transactionId: String, cancelTransactionData: CancelTransactionData): Completable =
        tjtService.cancelSellerTransaction(transactionId, cancelTransactionData)
}
