package no.fenrivex.transactiontorget

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.transactiontorget.transactionsoverview.TransactionFeedResponse
import no.fenrivex.transactiontorget.transactionsoverview.TransactionsResponse

/**
 * The transaction journey's server calls, for the transactions overview, the front page card and
 * the item page's suggest-shipping request.
 */
interface TjtRepository {
    fun getTransactions(): Single<TransactionsResponse>

    suspend fun getTransactionsSuspend(referer: String?): Either<Throwable, TransactionsResponse>

    fun getFrontPageTransactionFeed(): Single<TransactionFeedResponse>

    suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeedResponse>

    suspend fun startUserKYC(source: String): Either<Throwable, KycResponse>

    fun suggestShipping(adId: Long): Completable

    fun getSuggestShippingData(adId: Long): Single<SuggestShippingResponse>
}

class TjtRepositoryImpl(
    private val tjtService: TJTService,
    private val uiService: UIService,
) : TjtRepository {
    override fun getTransactions(): Single<TransactionsResponse> = tjtService.getTransactions()

    override suspend fun getTransactionsSuspend(referer: String?): Either<Throwable, TransactionsResponse> =
        tjtService.getTransactionsSuspend(referer)

    override fun getFrontPageTransactionFeed(): Single<TransactionFeedResponse> = tjtService.getFrontPageTransactionFeed()

    override suspend fun getFrontPageTransactionFeedSuspend(): Either<Throwable, TransactionFeedResponse> =
        tjtService.getFrontPageTransactionFeedSuspend()

    override suspend fun startUserKYC(source: String): Either<Throwable, KycResponse> = tjtService.startUserKYC(source)

    override fun suggestShipping(adId: Long): Completable = uiService.suggestShipping(adId)

    override fun getSuggestShippingData(adId: Long): Single<SuggestShippingResponse> = uiService.getSuggestShippingData(adId)
}
