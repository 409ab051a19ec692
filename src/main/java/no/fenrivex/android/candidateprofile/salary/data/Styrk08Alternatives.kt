package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A similar standard (STYRK-08) job title that has salary statistics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Styrk08Alternatives(@JsonProperty("title") val title: String?)
