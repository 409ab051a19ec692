/*
 * Gives the four parts of a listing's statistics as separate suspend calls, each returning null
 * when its part could not be fetched. A caller can therefore show what arrived and leave out the
 * rest.
 */
package no.fenrivex.recommerce.adinput.statistics.repositories

import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse

/**
 * Each call gives null when that part of the statistics could not be fetched.
 */
interface StatisticsRepository {
    suspend fun getStatistics(listingId: String): ListingStatisticsResponse?

    suspend fun getHistogram(listingId: String): ListingHistogramResponse?

    suspend fun getNotifications(listingId: String): ListingNotificationResponse?

    suspend fun getTips(listingId: String): ListingTipsResponse?
}
