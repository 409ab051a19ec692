/*
 * Holds a feedback item's nullable id and title, read from matching JSON keys.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class FeedbackItemDetails(
    @JsonProperty("id") val id: String?,
    @JsonProperty("title") val title: String?,
)
