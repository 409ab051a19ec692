/*
 * Declares the Retrofit calls for the four parts of a listing's statistics: totals, day histogram,
 * notification counts and tips. Each is a GET with the listing id put into the path, and all four
 * send the same gateway service header. Each is a suspend function whose return type carries a
 * failure as a Throwable in Left and the parsed body in Right.
 */
package no.fenrivex.recommerce.adinput.statistics.api

import arrow.core.Either
import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The statistics of one of the user's listings.
 */
interface StatisticsService {
    /**
     * The listingId fills the path segment, so "123" asks for listing/123/statistics.
     */
    @GET("listing/{listingId}/statistics")
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    suspend fun getStatistics(@Path("listingId") listingId: String): Either<Throwable, ListingStatisticsResponse>

    @GET("listing/{listingId}/histogram")
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    suspend fun getHistogram(@Path("listingId") listingId: String): Either<Throwable, ListingHistogramResponse>

    @GET("listing/{listingId}/notifications")
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    suspend fun getNotifications(@Path("listingId") listingId: String): Either<Throwable, ListingNotificationResponse>

    @GET("listing/{listingId}/tips")
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    suspend fun getTips(@Path("listingId") listingId: String): Either<Throwable, ListingTipsResponse>
}
