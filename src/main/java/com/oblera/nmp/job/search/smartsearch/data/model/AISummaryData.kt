package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The AI summary of one job ad: what the job is, what it asks and offers, and its key facts. Any
 * part the model could not find is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AISummaryData(
    @field:JsonProperty("jobTitle") val jobTitle: String? = null,
    @field:JsonProperty("description") val description: String? = null,
    @field:JsonProperty("qualifications") val qualifications: List<String>? = null,
    @field:JsonProperty("whatWeOffer") val whatWeOffer: List<String>? = null,
    @field:JsonProperty("workLanguage") val workLanguage: List<String>? = null,
    @field:JsonProperty("industry") val industry: List<String>? = null,
    @field:JsonProperty("deadline") val deadline: String? = null,
    @field:JsonProperty("company") val company: String? = null,
    @field:JsonProperty("location") val location: String? = null,
    @field:JsonProperty("employmentType") val employmentType: String? = null,
    @field:JsonProperty("sector") val sector: String? = null,
    @field:JsonProperty("remoteWork") val remoteWork: List<String>? = null,
)
