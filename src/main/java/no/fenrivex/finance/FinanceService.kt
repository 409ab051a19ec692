package no.fenrivex.finance

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Loan and insurance links (and, when asked for, the partners' offers) for an ad.
 */
interface FinanceService {

    @GET("finance/ad/{adId}")
    fun getFinanceLinks(
        @Path("adId") adId: Long,
        @Query("includePipOffers") includePipOffers: Boolean? = null,
    ): Single<Response<FinanceLinksData?>>
}
