package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One preferred role.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PreferredRole(
    @JsonProperty("id") val id: Long? = null,
    @JsonProperty("title") val title: String? = null
)
