/*
 * Turns the Either results of StatisticsService into nullable responses for the statistics
 * repository. Each of the four methods calls one service endpoint with the listing id. A Left
 * error is handed to AssertUtils.sendCriticalException and replaced by null, while a Right yields
 * its value. The methods share no state and do not depend on one another's results, so callers
 * must read null as the failure signal.
 */
package no.fenrivex.recommerce.adinput.statistics.repositories

import arrow.core.Either
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.adinput.statistics.api.StatisticsService
import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse

class StatisticsRepositoryImpl(
    private val statisticsService: StatisticsService
) : StatisticsRepository {

    /**
     * The when covers both Left and Right, so no else branch is needed. The reported error is not
     * passed on, which leaves the caller with only null.
     */
    override suspend fun getStatistics(listingId: String): ListingStatisticsResponse? {
        val request = statisticsService.getStatistics(listingId)
        return when (request) {
            is Either.Left -> {
                AssertUtils.sendCriticalException(request.value)
                null
            }
            is Either.Right -> {
                request.value
            }
        }
    }

    /**
     * Same flow as getStatistics: a failed histogram call is reported and becomes null.
     */
    override suspend fun getHistogram(listingId: String): ListingHistogramResponse? {
        val request = statisticsService.getHistogram(listingId)
        return when(request) {
            is Either.Left -> {
                AssertUtils.sendCriticalException(request.value)
                null
            }
            is Either.Right -> {
                request.value
            }
        }
    }

    override suspend fun getNotifications(listingId: String): ListingNotificationResponse? {
        val request = statisticsService.getNotifications(listingId)
        return when(request) {
            is Either.Left -> {
                AssertUtils.sendCriticalException(request.value)
                null
            }
            is Either.Right -> {
                request.value
            }
        }
    }

    override suspend fun getTips(listingId: String): ListingTipsResponse? {
        val request = statisticsService.getTips(listingId)
        return when(request) {
            is Either.Left -> {
                AssertUtils.sendCriticalException(request.value)
                null
            }
            is Either.Right -> {
                request.value
            }

        }
    }
}
