package no.fenrivex.transactionmotor.salesprocess

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The user's motor sales processes: all of them, or those of one ad.
 */
interface SaleProcessService {

    @GET("mobility-tjm/sale-process/entries")
    fun getSaleProcessEntries(): Single<List<SaleProcessEntriesResponse>>

    @GET("mobility-tjm/sale-process/entries")
    fun getSaleProcessEntries(@Query("adId") adId: Long): Single<List<SaleProcessEntriesResponse>>
}
