/*
 * Tips for a listing as Jackson reads them; a missing list becomes empty, and a missing title or
 * description becomes an empty string.
 */
package no.fenrivex.recommerce.adinput.statistics.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ListingTipsResponse(
    @field:JsonProperty("tips") val tips: List<Tip> = emptyList(),
)

data class Tip(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("description") val description: String = "",
)
