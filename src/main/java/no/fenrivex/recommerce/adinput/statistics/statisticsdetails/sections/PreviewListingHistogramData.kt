package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import no.fenrivex.recommerce.adinput.statistics.data.Histogram
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

/**
 * Twenty days of made-up histogram data ending today, for previews.
 */
internal class PreviewListingHistogramData {
    val data: List<Histogram> = MockStatisticsDetails.mockListingHistogramResponseLessThan30Days.histogram
}
