/*
 * Assembles the statistics details for one listing by starting four concurrent repository reads,
 * fetching the listing's ad summary and ad-management data, and packing all six results into one
 * StatisticsDetails. Structured concurrency ties the reads to the call, so a failure in any of
 * them cancels the others and is rethrown.
 */
package no.fenrivex.recommerce.adinput.statistics.usecases.statisticsdetails

import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.net.AdManagementService
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.awaitSingle
import no.fenrivex.recommerce.adinput.statistics.data.StatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepository

class GetStatisticsDetailsUseCase(
    private val repository: StatisticsRepository,
    private val adSummaryService: AdSummaryService,
    private val adManagementService: AdManagementService,
) {
    
    
    /**
     * listingId must parse as a Long; otherwise toLong throws NumberFormatException after the four
     * reads have started, and coroutineScope cancels them.
     */
    suspend operator fun invoke(listingId: String): StatisticsDetails =
        coroutineScope {

            // Starting these before the ad lookups lets the four repository reads overlap with
            // each other and with those lookups.
            val statsDeferred = async {
                repository.getStatistics(listingId)
            }
            val histogramDeferred = async {
                repository.getHistogram(listingId)
            }

            val notificationsDeferred = async {
                repository.getNotifications(listingId)
            }
            val tipsDeferred = async {
                repository.getTips(listingId)
            }

            // awaitSingle suspends until the Rx single emits, rethrowing its error if it fails.
            val userAd = adSummaryService.getUserAd((listingId).toLong()).awaitSingle()
            val userAdActions = adManagementService.getUserAd((listingId).toLong())
            // The await order only fixes the order results are collected, since the reads have
            // already run concurrently.
            val statistics = statsDeferred.await()
            val histogram = histogramDeferred.await()
            val notifications = notificationsDeferred.await()
            val tips = tipsDeferred.await()

            StatisticsDetails(
                stats = statistics,
                histogram = histogram,
                notifications = notifications,
                tips = tips,
                adSummary = userAd,
                legacyAdActions = userAdActions

            )
        }

}
