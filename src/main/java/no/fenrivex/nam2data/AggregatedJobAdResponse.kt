/*
 * Maps an aggregated job ad from adview JSON into the Ad hierarchy. The overridden fields fill
 * Ad's shared members, the rest are job-specific, and the nested company and source objects carry
 * names and a url. Every field but adViewType and title defaults to null, so any of them may be
 * absent from the JSON.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A job ad gathered from another site: [source] names that site, and applying happens there.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AggregatedJobAdResponse(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("title") override val title: String?,
    @JsonProperty("images") override val images: List<ImageInfo>? = null,
    @JsonProperty("disposed") override val isDisposed: Boolean? = null,
    @JsonProperty("disposedText") override val disposedText: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("jobTitle") val jobTitle: String? = null,
    @JsonProperty("applicationDeadline") val applicationDeadline: String? = null,
    @JsonProperty("applicationUrl") val applicationUrl: String? = null,
    @JsonProperty("company") val company: JobCompany? = null,
    @JsonProperty("source") val source: JobSource? = null,
    @JsonProperty("sector") val sector: String? = null,
    @JsonProperty("extent") val extent: String? = null,
    @JsonProperty("noOfPositions") val noOfPositions: String? = null,
    @JsonProperty("location") val location: String? = null,
) : Ad()

/**
 * The hiring company, of which only its name is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobCompany(
    @JsonProperty("name") val name: String? = null,
) : Serializable

/**
 * The other site the ad comes from; its name and url may each be missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobSource(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("url") val url: String? = null,
) : Serializable
