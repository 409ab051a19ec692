/*
 * Holds a job title, which may be null, plus lists of location names and skills that default to
 * empty.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SemanticSearch(
    @JsonProperty("jobTitle")
    val jobTitle: String?,
    @JsonProperty("locationNames")
    val locationNames: List<String> = emptyList(),
    @JsonProperty("skills")
    val skills: List<String> = emptyList()
)
