/*
 * Supplies sample statistics for the listing statistics screen. mockStatisticsDetails assembles
 * them into one StatisticsDetails from fixed stats, histogram, notification, tip and ad summary
 * values. Alongside the fixed ten-entry histogram, four internal getters generate random
 * histograms that cover different date spans relative to today, for exercising how the screen
 * handles short and long periods. Every getter here rebuilds its result on each read. The random
 * ones also call LocalDate.now and Random, so two reads return different data and the dates move
 * with the device clock.
 */
package no.fenrivex.recommerce.adinput.statistics.mock

import com.oblera.nmp.foundation.adinput.managead.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.AdSummaryData
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryState
import java.time.LocalDate
import kotlin.random.Random
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.adinput.statistics.data.Histogram
import no.fenrivex.recommerce.adinput.statistics.data.Leads
import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse
import no.fenrivex.recommerce.adinput.statistics.data.StatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.data.Tip
import no.fenrivex.recommerce.adinput.statistics.data.Views
import no.fenrivex.recommerce.adinput.statistics.data.Visitors

object MockStatisticsDetails {
    /**
     * Computed on every access rather than stored, so each caller gets a fresh StatisticsDetails.
     * The last argument is passed positionally as null.
     */
    val mockStatisticsDetails: StatisticsDetails get() {
        return StatisticsDetails(
            stats = getMockListingStatisticsResponse(),
            histogram = getMockListingHistogramResponse(),
            notifications = getMockListingNotificationResponse(),
            tips = getMockListingTipsResponse(),
            adSummary = getMockAdSummaryResult(),
            null
        )
    }

    /**
     * Fixed totals. None of them is computed from the histogram below, so editing one value
     * changes nothing else.
     */
    private fun getMockListingStatisticsResponse(): ListingStatisticsResponse {
        return ListingStatisticsResponse(
            uniqueViews = 32L,
            leads = Leads(
                phoneLeads = 15L,
                insightsViewCount = 245L
            ),
            views = Views(views = 1200L),
            visitors = Visitors(
                desktopVisitors = 500L,
                mobileVisitors = 300L,
                tabletVisitors = 150L,
                totalVisitors = 50L
            ),
            totalViews = 522L
        )
    }

    /**
     * Ten daily entries from 2023-07-01 to 2023-07-11, with no entry for 2023-07-06, so consumers
     * see a gap rather than a contiguous series. bumpImpressions is negative on three days (-5,
     * -5, -2), so code that sums or charts this field must handle values below zero.
     */
    private fun getMockListingHistogramResponse(): ListingHistogramResponse {
        val histograms = listOf(
            Histogram(
                date = "2023-07-01",
                uniqueViews = 23L,
                impressions = 10L,
                bumpImpressions = 0L,
                insightsViews = 2L,
                listingViews = 2L,
                leads = 3L,
                phoneLeads = 5L
            ),
            Histogram(
                date = "2023-07-02",
                uniqueViews = 17L,
                impressions = 12L,
                bumpImpressions = 2L,
                insightsViews = 0L,
                listingViews = 0L,
                leads = 0L,
                phoneLeads = 0L
            ),
            Histogram(
                date = "2023-07-03",
                uniqueViews = 6L,
                impressions = 20L,
                bumpImpressions = 8L,
                insightsViews = 1L,
                listingViews = 4L,
                leads = 0L,
                phoneLeads = 2L
            ),
            Histogram(
                date = "2023-07-04",
                uniqueViews = 2L,
                impressions = 15L,
                bumpImpressions = -5L,
                insightsViews = 5L,
                listingViews = 3L,
                leads = 1L,
                phoneLeads = 1L
            ),
            Histogram(
                date = "2023-07-05",
                uniqueViews = 10L,
                impressions = 15L,
                bumpImpressions = 0L,
                insightsViews = 0L,
                listingViews = 0L,
                leads = 0L,
                phoneLeads = 0L
            ),
            Histogram(
                date = "2023-07-07",
                uniqueViews = 15L,
                impressions = 10L,
                bumpImpressions = -5L,
                insightsViews = 8L,
                listingViews = 0L,
                leads = 1L,
                phoneLeads = 8L
            ),
            Histogram(
                date = "2023-07-08",
                uniqueViews = 56L,
                impressions = 25L,
                bumpImpressions = 10L,
                insightsViews = 8L,
                listingViews = 1L,
                leads = 12L,
                phoneLeads = 40L
            ),
            Histogram(
                date = "2023-07-09",
                uniqueViews = 30L,
                impressions = 18L,
                bumpImpressions = 3L,
                insightsViews = 6L,
                listingViews = 2L,
                leads = 4L,
                phoneLeads = 15L
            ),
            Histogram(
                date = "2023-07-10",
                uniqueViews = 20L,
                impressions = 14L,
                bumpImpressions = -2L,
                insightsViews = 3L,
                listingViews = 1L,
                leads = 2L,
                phoneLeads = 10L
            ),
            Histogram(
                date = "2023-07-11",
                uniqueViews = 60L,
                impressions = 22L,
                bumpImpressions = 6L,
                insightsViews = 9L,
                listingViews = 3L,
                leads = 6L,
                phoneLeads = 25L
            )
        )
        return ListingHistogramResponse(histogram = histograms)
    }

    /**
     * Twenty consecutive days ending today: i = 0 gives today minus 19 days and i = 19 gives
     * today. The upper bound of Random.nextLong is exclusive, so uniqueViews falls in 20..59 and
     * bumpImpressions in -2..2.
     */
    internal val mockListingHistogramResponseLessThan30Days: ListingHistogramResponse get() {
        val today = LocalDate.now()
        val histograms = (0 until 20).map { i ->
            val uniqueViews = Random.nextLong(20, 60)
            // phoneLeads is drawn from 0 up to but not including uniqueViews / 2. Since
            // uniqueViews is at least 20, that bound is at least 10, so nextLong never receives an
            // empty range and never throws. Dates are yyyy-MM-dd strings from LocalDate.toString.
            Histogram(
                date = today.minusDays(19 - i.toLong()).toString(),
                uniqueViews = uniqueViews,
                impressions = Random.nextLong(1, 6),
                bumpImpressions = Random.nextLong(-2, 3),
                insightsViews = Random.nextLong(1, 6),
                listingViews = Random.nextLong(0, 4),
                leads = Random.nextLong(0, 3),
                phoneLeads = Random.nextLong(0, uniqueViews / 2)
            )
        }
        return ListingHistogramResponse(histogram = histograms)
    }

    /**
     * Starts 59 days before today and runs 45 consecutive days, so the last entry (i = 44) is
     * today minus 15 days and the most recent 15 days have no data. uniqueViews is 40..99, so the
     * phoneLeads bound uniqueViews / 2 is at least 20.
     */
    internal val mockListingHistogramResponseMoreThan30LessThan60Days: ListingHistogramResponse get() {
        val startDate = LocalDate.now().minusDays(59)
        val histograms = (0 until 45).map { i ->
            val uniqueViews = Random.nextLong(40, 100)
            Histogram(
                date = startDate.plusDays(i.toLong()).toString(),
                uniqueViews = uniqueViews,
                impressions = Random.nextLong(2, 8),
                bumpImpressions = Random.nextLong(-2, 4),
                insightsViews = Random.nextLong(2, 8),
                listingViews = Random.nextLong(0, 5),
                leads = Random.nextLong(0, 4),
                phoneLeads = Random.nextLong(0, uniqueViews / 2)
            )
        }
        return ListingHistogramResponse(histogram = histograms)
    }

    /**
     * Starts six calendar months before today via minusMonths, which clamps to the last valid day
     * of a shorter month. It covers 120 consecutive days, about four months, so it stops roughly
     * two months before today. uniqueViews of 30..149 keeps the phoneLeads bound at 15 or more.
     */
    internal val mockListingHistogramResponseBetween2To6Months: ListingHistogramResponse get() {
        val startDate = LocalDate.now().minusMonths(6)
        val histograms = (0 until 120).map { i ->
            val uniqueViews = Random.nextLong(30, 150)
            Histogram(
                date = startDate.plusDays(i.toLong()).toString(),
                uniqueViews = uniqueViews,
                impressions = Random.nextLong(1, 7),
                bumpImpressions = Random.nextLong(-3, 4),
                insightsViews = Random.nextLong(1, 6),
                listingViews = Random.nextLong(0, 4),
                leads = Random.nextLong(0, 3),
                phoneLeads = Random.nextLong(0, uniqueViews / 2)
            )
        }
        return ListingHistogramResponse(histogram = histograms)
    }

    /**
     * Starts twelve months back and covers 200 consecutive days, so the series ends about five and
     * a half months before today. bumpImpressions spans -4..4 here, the widest range of the random
     * getters. uniqueViews of 50..299 keeps the phoneLeads bound at 25 or more.
     */
    internal val mockListingHistogramResponseMoreThan6Months: ListingHistogramResponse get() {
        val startDate = LocalDate.now().minusMonths(12)
        val histograms = (0 until 200).map { i ->
            val uniqueViews = Random.nextLong(50, 300)
            Histogram(
                date = startDate.plusDays(i.toLong()).toString(),
                uniqueViews = uniqueViews,
                impressions = Random.nextLong(1, 9),
                bumpImpressions = Random.nextLong(-4, 5),
                insightsViews = Random.nextLong(1, 7),
                listingViews = Random.nextLong(0, 5),
                leads = Random.nextLong(0, 4),
                phoneLeads = Random.nextLong(0, uniqueViews / 2)
            )
        }
        return ListingHistogramResponse(histogram = histograms)
    }

    private fun getMockListingNotificationResponse(): ListingNotificationResponse {
        return ListingNotificationResponse(
            pushCount = 57L,
            emailCount = 6L
        )
    }

    /**
     * Two fixed tips in display order, built anew on each call.
     */
    private fun getMockListingTipsResponse(): ListingTipsResponse {
        val tips = listOf(
            Tip(
                title = "Boost Visibility",
                description = "Increase your chance of selling by promoting your listing."
            ),
            Tip(
                title = "Improve Images",
                description = "High-quality images help attract more buyers."
            )
        )
        return ListingTipsResponse(tips = tips)
    }

    /**
     * Describes an active ad of type BAP, unlike the RECOMMERCE products in the upsell mocks.
     * expires and daysUntilExpires are both fixed, so neither is derived from the other or from
     * the current date.
     */
    private fun getMockAdSummaryResult(): AdSummaryResult {
        // Timestamps are plain ISO-8601 strings that nothing here parses.
        return AdSummaryResult(
            actions = emptyList(),
            created = "2023-01-01T12:00:00Z",
            data = AdSummaryData(
                image = "https://example.com/image.jpg",
                title = "Fancy Chair",
                subtitle = "Furniture 500 kr",
            ),
            externalData = null,
            id = 123L,
            mode = "PUBLISHED",
            adType = AdInType.BAP,
            review = "none",
            state = AdSummaryState(
                display = "Active",
                label = "Aktiv",
                type = AdStatusType.ACTIVE,
            ),
            updated = "2023-01-02T12:00:00Z",
            expires = "2023-04-01",
            daysUntilExpires = 30,
        )
    }
}
