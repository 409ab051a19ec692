package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Job details of a job ad in a recommendation list.
 */
data class Content(
    @JsonProperty("jobTitle") val jobTitle: String? = null,
    @JsonProperty("companyName") val companyName: String? = null,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("publishedRelative") val publishedRelative: String? = null,
) : Serializable
