package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * A yearly salary; total includes bonus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Amount(@JsonProperty("total") val total: Int? = null) : Serializable
