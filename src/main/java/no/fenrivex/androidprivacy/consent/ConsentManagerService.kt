package no.fenrivex.androidprivacy.consent

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Reads which consent platform purpose ids belong to each consent category, from the file
 * published for the app's consent property.
 */
interface ConsentManagerService {
    @GET("consent/categories/{fileName}")
    suspend fun getConsentCategories(@Path("fileName") fileName: String): Either<Throwable, Map<String, List<String>>>
}
