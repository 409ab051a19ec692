package no.fenrivex.recommerce.adinput.statistics.data

import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.net.LegacyAdActions

/**
 * Everything the statistics page of one listing shows; a part the service could not give is null.
 */
data class StatisticsDetails(
    val stats: ListingStatisticsResponse?,
    val histogram: ListingHistogramResponse?,
    val notifications: ListingNotificationResponse?,
    val tips: ListingTipsResponse?,
    val adSummary: AdSummaryResult?,
    val legacyAdActions: LegacyAdActions?,
)
