/*
 * Declares the Retrofit endpoints of the transaction backend, covering the transactions list, bid
 * details, payment, disputes, settlements, cancellations and the seller's handling of offers.
 * Results come back as RxJava Single, Maybe or Completable streams. The suspend variants instead
 * return an Either, whose left side holds a failure. Every method carries the same service header.
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL has. TjtRepositoryImpl forwards to these methods with its arguments
 * unchanged.
 */
package no.fenrivex.transactiontorget

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.transactiontorget.transactionsoverview.TransactionFeedResponse
import no.fenrivex.transactiontorget.transactionsoverview.TransactionsResponse
import io.reactivex.Completable
import io.reactivex.Maybe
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
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The user's transactions: the overview, the front page's transaction card and the start of the
 * identity check (KYC) that selling with payment needs.
 */
interface TJTService {

    /**
     * The Rx form sends no referer, while the suspend form below takes one; both read the same
     * path.
     */
    @GET("/ui/transactions")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getTransactions(): Single<TransactionsResponse>

    /**
     * Retrofit leaves a null query value out of the URL. A null referer requests plain
     * /ui/transactions, while referer "app" gives /ui/transactions?referer=app.
     */
    @GET("/ui/transactions")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getTransactionsSuspend(@Query("referer") referer: String?): Either<Throwable, TransactionsResponse>

    @GET("/ui/frontpage/transactions")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getFrontPageTransactionFeed(): Single<TransactionFeedResponse>

    @GET("/ui/frontpage/transactions")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeedResponse>

    /**
     * This is posted with no body; source travels only as a query parameter.
     */
    @POST("/kyc/start")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun startUserKYC(@Query("source") source: String): Either<Throwable, KycResponse>

    /**
     * This is the one call typed as Maybe, so a subscriber must handle completion without a value
     * as well as success and error.
     */
    @GET("/ui/transactions/{transactionId}/bid-details")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getBidDetails(@Path("transactionId") transactionId: String, @Query("referer") referer: String?): Maybe<BuyerBidDetailsResponse>

    /**
     * A Completable reports only success or failure. Retrofit's Rx adapter fails it with an
     * HttpException on a non-2xx status and discards any response body.
     */
    @POST("/transactions/{transactionId}/cancel")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun cancelTransaction(@Path("transactionId") transactionId: String): Completable

    @POST("/transactions/{transactionId}/approve")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun approveItem(@Path("transactionId") transactionId: String): Completable

    /**
     * Unlike the other action POSTs here, committing the payment returns a body, the resulting
     * PaymentStatus.
     */
    @POST("/transactions/{transactionId}/payment/commit")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun commitTransactionPayment(@Path("transactionId") transactionId: String): Single<PaymentStatus>

    @GET("/transactions/{transactionId}/insurance/redirect")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getInsuranceRedirectUrl(@Path("transactionId") transactionId: String): Single<InsuranceRedirect>

    /**
     * This and issueWithItem read sibling dispute paths and map to different response types, so
     * the two cannot be swapped.
     */
    @GET("/ui/transactions/{transactionId}/dispute/problem-with-item")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun itemProblem(@Path("transactionId") transactionId: String): Single<ProblemWithItemResponse>

    @GET("/ui/transactions/{transactionId}/dispute/issue-with-item")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun issueWithItem(@Path("transactionId") transactionId: String): Single<IssueWithItemResponse>

    /**
     * This is a GET, so it only reads the settlement proposal and changes nothing; sending a
     * proposal goes through proposeSettlement.
     */
    @GET("/ui/transactions/{transactionId}/dispute/settlement")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun startSettlement(@Path("transactionId") transactionId: String): Single<SettlementProposalResponse>

    @GET("/ui/transactions/{transactionId}/dispute/form")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getDisputeForm(@Path("transactionId") transactionId: String): Single<DisputeFormResponse>

    /**
     * Attachments sit under /transactions rather than /ui/transactions, and deleteAttachment
     * addresses one of them by its fileId.
     */
    @GET("/transactions/{transactionId}/dispute/attachments")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getDisputeAttachments(@Path("transactionId") transactionId: String): Single<List<AttachmentResponse>>

    /**
     * Retrofit URL-encodes both path values, so an id containing a slash stays a single path
     * segment.
     */
    @DELETE("/transactions/{transactionId}/dispute/attachments/{fileId}")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun deleteAttachment(@Path("transactionId") transactionId: String, @Path("fileId") fileId: String): Completable

    /**
     * The map is the whole request body, written by the configured converter. TjtRepository passes
     * an empty map when its caller gives none.
     */
    @POST("/transactions/{transactionId}/extend-approval")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun extendApproval(@Path("transactionId") transactionId: String, @Body body: Map<String, String>): Completable

    /**
     * A null reason is left out of the query, so the dispute is raised without one.
     */
    @POST("/transactions/{transactionId}/dispute")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun raiseDispute(@Path("transactionId") transactionId: String, @Query("reason") reason: String?): Completable

    /**
     * This takes the same optional reason query as raiseDispute but posts to the customer-service
     * path and also sends a string map as its body.
     */
    @POST("/transactions/{transactionId}/dispute/customer-service")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun raiseDisputeWithZendesk(
        @Path("transactionId") transactionId: String,
        @Query("reason") reason: String?,
        @Body body: Map<String, String>,
    ): Completable

    /**
     * The proposal is sent as a map of string keys to Int values, serialised as the JSON body.
     */
    @POST("/transactions/{transactionId}/dispute/settlement")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun proposeSettlement(@Path("transactionId") transactionId: String, @Body body: Map<String, Int>): Completable

    @POST("/transactions/{transactionId}/dispute/payout-seller")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun payoutSeller(@Path("transactionId") transactionId: String): Completable

    @POST("/transactions/{transactionId}/dispute/refund-buyer")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun refundBuyer(@Path("transactionId") transactionId: String): Completable

    /**
     * This reads the offer data for the accept screen; acceptTransaction below then posts the
     * accept.
     */
    @GET("/ui/transactions/{transactionId}/accept-offer")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getAcceptOffer(@Path("transactionId") transactionId: String): Single<AcceptOfferResponse>

    /**
     * AcceptOfferData goes in the body, and the drop-off choice is written as the query
     * dropOff=true or dropOff=false.
     */
    @POST("/transactions/{transactionId}/accept")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun acceptTransaction(
        @Path("transactionId") transactionId: String,
        @Body acceptOfferData: AcceptOfferData,
        @Query("dropOff") isDropOff: Boolean,
    ): Completable

    @POST("/transactions/{transactionId}/confirm-delivery")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun confirmDelivery(@Path("transactionId") transactionId: String): Completable

    /**
     * Cancellation answers have their own path segment: this confirms, and declineCancellation
     * declines.
     */
    @POST("/transactions/{transactionId}/cancellation/confirm")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun confirmCancellation(@Path("transactionId") transactionId: String): Completable

    @POST("/transactions/{transactionId}/cancellation/decline")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun declineCancellation(@Path("transactionId") transactionId: String): Completable

    /**
     * A settlement has three answers under /settlement: accept, decline, and withdraw.
     */
    @POST("/transactions/{transactionId}/settlement/accept")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun acceptSettlement(@Path("transactionId") transactionId: String): Completable

    @POST("/transactions/{transactionId}/settlement/decline")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun declineSettlement(@Path("transactionId") transactionId: String): Completable

    @POST("/transactions/{transactionId}/settlement/withdraw")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun withdrawSettlement(@Path("transactionId") transactionId: String): Completable

    /**
     * Ad-based reads take the numeric ad id, not a transaction id: adId 123 becomes
     * /ui/ads/123/seller-details.
     */
    @GET("/ui/ads/{adId}/seller-details")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getSellerAdDetails(@Path("adId") adId: Long): Single<SellerAdDetailsResponse>

    @POST("/transactions/{transactionId}/decline")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun declineOffer(@Path("transactionId") transactionId: String): Completable

    /**
     * This reads the cancel screen by ad id, while the cancellation itself is posted by
     * transaction id through cancelSellerTransaction.
     */
    @GET("/ui/ads/{adId}/cancel-transaction")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getCancelTransaction(@Path("adId") adId: Long): Single<CancelTransactionResponse>

    /**
     * This differs from cancelTransaction, which posts no body to /cancel. Here the seller's
     * CancelTransactionData is posted to /seller-cancel.
     */
    @POST("/transactions/{transactionId}/seller-cancel")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun cancelSellerTransaction(
        @Path("transactionId") transactionId: String,
        @Body cancelTransactionData: CancelTransactionData,
    ): Completable
}
