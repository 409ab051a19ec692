package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The saved summary.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Bio(
    @JsonProperty("bio") val bio: String? = null
)
