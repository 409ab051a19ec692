/*
 * Jackson-mapped tracking payload. Every field has an empty default, so absent JSON keys yield an
 * empty map or empty strings.
 */
package no.fenrivex.android.favorites.tracking

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectResultsForTracking @JvmOverloads constructor(
    @JsonProperty("spt-metadata")
    val sptMetaData: Map<String, String> = mapOf(),
    @JsonProperty("track-context")
    val trackContext: String = "",
    @JsonProperty("adType")
    val adType: String = ""
)
