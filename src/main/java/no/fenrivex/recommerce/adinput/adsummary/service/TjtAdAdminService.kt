package no.fenrivex.recommerce.adinput.adsummary.service

import no.fenrivex.recommerce.adinput.adsummary.model.AdAdminUiResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The transaction back end's admin view of an ad. Failures are thrown (HTTP and IO exceptions);
 * callers turn them into an error state.
 */
interface TjtAdAdminService {
    @GET("ad/{adId}/admin-ui")
    @Headers("FINN-GW-Service: TJT-AD-ADMIN")
    suspend fun getAdAdminUi(
        @Path("adId") adId: String,
        @Query("preview") previewMode: Boolean,
    ): AdAdminUiResponse
}
