package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One language of the profile. Language ids are Strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LanguageItem(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("level") val level: LanguageLevel? = null,
    @JsonProperty("name") val name: String? = null
)
