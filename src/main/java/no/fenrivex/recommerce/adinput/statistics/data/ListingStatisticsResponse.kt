/*
 * Holds a listing's totals as Jackson reads them from the JSON fields named in the annotations.
 * Missing numbers default to zero and missing nested objects to null, so readers must handle null
 * leads, views and visitors.
 */
package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The listing's totals for the current listing period.
 */
data class ListingStatisticsResponse(
    @field:JsonProperty("uniqueViews") val uniqueViews: Long = 0L,
    @field:JsonProperty("leads") val leads: Leads? = null,
    @field:JsonProperty("views") val views: Views? = null,
    @field:JsonProperty("visitors") val visitors: Visitors? = null,
    @field:JsonProperty("totalViews") val totalViews: Long = 0L,
)

data class Leads(
    @field:JsonProperty("phoneLeads") val phoneLeads: Long = 0L,
    @field:JsonProperty("insightsViewCount") val insightsViewCount: Long = 0L,
)

data class Views(
    @field:JsonProperty("views") val views: Long = 0L,
)

/**
 * totalVisitors is read from its own field, not summed from the three device counts.
 */
data class Visitors(
    @field:JsonProperty("desktopVisitors") val desktopVisitors: Long = 0L,
    @field:JsonProperty("mobileVisitors") val mobileVisitors: Long = 0L,
    @field:JsonProperty("tabletVisitors") val tabletVisitors: Long = 0L,
    @field:JsonProperty("totalVisitors") val totalVisitors: Long = 0L,
)
