package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.LocalDate
import java.time.format.DateTimeParseException

/**
 * One entry per day of the listing period, oldest first.
 */
data class ListingHistogramResponse(
    @field:JsonProperty("id") val id: String? = null,
    @field:JsonProperty("listIds") val listIds: List<Long>? = null,
    @field:JsonProperty("histogram") val histogram: List<Histogram> = emptyList(),
)

/**
 * One day's counts. date is an ISO date such as "2023-07-01". The chart shows views, of which
 * promotionClicks came from bought visibility; the latter may be negative in the data.
 */
data class Histogram(
    @field:JsonProperty("date") val date: String? = null,
    @field:JsonProperty("uniqueViews") val uniqueViews: Long = 0L,
    @field:JsonProperty("impressions") val impressions: Long = 0L,
    @field:JsonProperty("bumpImpressions") val bumpImpressions: Long = 0L,
    @field:JsonProperty("insightsViews") val insightsViews: Long = 0L,
    @field:JsonProperty("listingViews") val listingViews: Long = 0L,
    @field:JsonProperty("leads") val leads: Long = 0L,
    @field:JsonProperty("phoneLeads") val phoneLeads: Long = 0L,
) {
    /**
     * The parsed date, or null when it is missing or not an ISO date.
     */
    @get:JsonIgnore
    val formattedDate: LocalDate?
        get() = date?.let {
            try {
                LocalDate.parse(it)
            } catch (e: DateTimeParseException) {
                null
            }
        }

    @get:JsonIgnore
    val views: Long
        get() = uniqueViews

    @get:JsonIgnore
    val promotionClicks: Long
        get() = bumpImpressions
}
