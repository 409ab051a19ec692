package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Maps the "saveLastEmploymentTitle" key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EmploymentTitleData(
    @JsonProperty("saveLastEmploymentTitle") val saveLastEmploymentTitle: SaveLastEmploymentTitle? = null
)
