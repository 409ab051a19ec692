/*
 * Maps one JSON cell entry with hyphenated keys onto an immutable value that holds its layout
 * settings, optional column, collapse and replacement fields, and its list of typed content.
 */
package com.oblera.nmp.mobility.itempage.results.content

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

/**
 * The optional fields default to null, so a missing key leaves them unset, while fullWidth and
 * content have no default.
 */
data class Cell(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("layout")
    val layout: String,
    @JsonProperty("preferred-column")
    val preferredColumn: String? = null,
    @JsonProperty("full-width")
    val fullWidth: Boolean,
    @JsonProperty("collapsible")
    val collapsible: Boolean? = null,
    @JsonProperty("collapsible-label")
    val collapsibleLabel: String? = null,
    @JsonProperty("replaced-with")
    val replacedWith: String? = null,
    @JsonProperty("content")
    val content: ArrayList<out CellContent<*>>
)
