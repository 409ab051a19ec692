package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One preferred location; locations have only a name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocationsItem(
    @JsonProperty("name") val name: String? = null
)
