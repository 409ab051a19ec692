/*
 * Declares the Retrofit endpoints the camera calls for AI help. Each suspend call returns an
 * Either that carries the failure on the Left, so callers branch on the result instead of catching
 * exceptions. All four endpoints send the same gateway header and take the ad id as a string path
 * segment.
 */
package no.fenrivex.recommerce.camera.services

import arrow.core.Either
import no.fenrivex.recommerce.camera.models.AdInsertionPredictions
import no.fenrivex.recommerce.camera.models.CategorySuggestions
import no.fenrivex.recommerce.camera.models.RecommerceCameraWelcomeMessage
import no.fenrivex.recommerce.camera.models.SuggestedAttributes
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The AI helper of the recommerce camera: welcome tips, tips for a photo, and the categories and
 * attributes the photos suggest. Photos are sent base64 encoded under "image".
 */
interface ImproveImageService {
    /**
     * A plain GET with no body, so it can run before any photo exists.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("ad/recommerce/{adId}/camera/welcome")
    suspend fun getWelcomeMessage(@Path("adId") adId: String): Either<Throwable, RecommerceCameraWelcomeMessage>

    /**
     * The body map holds the single encoded photo. The answer is the predictions that
     * PhotoTipMapper turns into tips.
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("ad/recommerce/{adId}/camera/tips")
    suspend fun getTipsAndCategory(
        @Path("adId") adId: String,
        @Body body: Map<String, String>,
    ): Either<Throwable, AdInsertionPredictions>

    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("ad/recommerce/{adId}/camera/category-suggestions")
    suspend fun getCategorySuggestions(
        @Path("adId") adId: String,
        @Body body: Map<String, String>,
    ): Either<Throwable, CategorySuggestions>

    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("ad/recommerce/{adId}/camera/attribute-suggestions")
    suspend fun getAttributeSuggestions(
        @Path("adId") adId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Either<Throwable, SuggestedAttributes>
}
