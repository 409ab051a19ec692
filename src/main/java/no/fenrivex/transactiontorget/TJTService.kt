package no.fenrivex.transactiontorget

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.transactiontorget.transactionsoverview.TransactionFeedResponse
import no.fenrivex.transactiontorget.transactionsoverview.TransactionsResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The user's transactions: the overview, the front page's transaction card and the start of the
 * identity check (KYC) that selling with payment needs.
 */
interface TJTService {

    @GET("/ui/transactions")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getTransactions(): Single<TransactionsResponse>

    @GET("/ui/transactions")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getTransactionsSuspend(@Query("referer") referer: String?): Either<Throwable, TransactionsResponse>

    @GET("/ui/frontpage/transactions")
    @Headers("FINN-GW-SERVICE: TJT-API")
    fun getFrontPageTransactionFeed(): Single<TransactionFeedResponse>

    @GET("/ui/frontpage/transactions")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeedResponse>

    @POST("/kyc/start")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun startUserKYC(@Query("source") source: String): Either<Throwable, KycResponse>
}
