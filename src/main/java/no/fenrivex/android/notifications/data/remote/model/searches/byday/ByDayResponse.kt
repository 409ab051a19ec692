/*
 * Jackson maps saved-search notifications grouped into days, each with a title and its saved
 * searches as RemoteSavedSearchTeasers. Unknown fields are ignored at both levels.
 */
package no.fenrivex.android.notifications.data.remote.model.searches.byday

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ByDayResponse(
    @JsonProperty("days") val days: List<Day> = emptyList(),
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Day(
        @JsonProperty("title") val title: String,
        @JsonProperty("savedSearches") val savedSearches: List<RemoteSavedSearchTeasers> = emptyList(),
    )
}
