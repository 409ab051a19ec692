package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SalesProcessService {

    /**
     * context names the page asking ("ad-admin"), so the gateway can fit the promotion to it.
     */
    @GET("mobility-tjm/ads/{adId}/sales-process")
    suspend fun getCurrentSalesProcess(
        @Path("adId") adId: Long,
        @Query("context") context: String,
    ): Either<Throwable, SalesProcessStepDto>
}
