/*
 * Retrofit interface for the legacy sales process entries endpoint.
 */
package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy

import arrow.core.Either
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The user's ongoing motor sales processes.
 */
interface LegacySalesProcessService {

    @GET("mobility-tjm/sale-process/entries")
    fun getSaleProcessEntries(@Query("adId") adId: Long): Single<List<SaleProcessEntriesResponse>>

    /**
     * Calls the same path without the adId query, as a suspend function whose result comes wrapped
     * in an Either.
     */
    @GET("mobility-tjm/sale-process/entries")
    suspend fun getSaleProcessEntriesSuspend(): Either<Throwable, List<SaleProcessEntriesResponse>>
}
