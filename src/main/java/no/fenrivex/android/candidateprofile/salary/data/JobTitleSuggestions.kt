package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Structured job titles that match a free-text title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobTitleSuggestions(@JsonProperty("items") val items: List<String>?)
