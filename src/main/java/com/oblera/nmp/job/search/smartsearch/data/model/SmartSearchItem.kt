/*
 * Job search result read through Jackson, whose raw item id and data-source strings are converted
 * into a Long and a DataSource when the object is built.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SmartSearchItem(
    @JsonProperty("companyName")
    val companyName: String,
    @JsonProperty("heading")
    val heading: String,
    @JsonProperty("subheading")
    val subheading: String,
    @JsonProperty("itemId")
    private val itemIdString: String,
    @JsonProperty("location")
    val location: String?,
    @JsonProperty("logoUrl")
    val logoUrl: String?,
    @JsonProperty("published")
    val published: Long,
    @JsonProperty("dataSource")
    val dataSource: String,
    @JsonProperty("attributes")
    val attributes: List<SmartSearchAttribute> = emptyList()
) {
    /**
     * The id is parsed at construction, so an id like "abc" throws NumberFormatException and the
     * item is never created.
     */
    val itemId: Long = itemIdString.toLong()
    val source: DataSource = DataSource.fromString(dataSource)
}
