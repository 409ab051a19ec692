package no.fenrivex.recommerce.camera.services

import arrow.core.Either
import no.fenrivex.recommerce.camera.models.ItemResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Path

/**
 * The item being created from the camera. An update only succeeds with the item's current eTag;
 * a stale one is answered with 412.
 */
interface ItemCreationFlowService {
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("ad/item/{adId}")
    suspend fun getItem(@Path("adId") adId: Long): Either<Throwable, ItemResponse>

    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @PATCH("ad/item/{adId}")
    suspend fun partialUpdate(
        @Path("adId") adId: Long,
        @Header("If-Match") eTag: String,
        @Body values: Map<String, @JvmSuppressWildcards Any>,
    ): Response<ItemResponse>
}
