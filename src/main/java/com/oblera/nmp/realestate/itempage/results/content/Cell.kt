/*
 * Holds one cell of an item page as Jackson reads it from JSON: its layout and placement settings,
 * and an ordered list of content entries, each turned into a CellContent subtype by its type key.
 */
package com.oblera.nmp.realestate.itempage.results.content

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

data class Cell(
    @JsonProperty("name") val name: String,
    @JsonProperty("layout") val layout: String,
    @JsonProperty("preferred-column") val preferredColumn: String?,
    @JsonProperty("full-width") val fullWidth: Boolean,
    @JsonProperty("collapsible") val collapsible: Boolean?,
    @JsonProperty("collapsible-label") val collapsibleLabel: String?,
    @JsonProperty("replaced-with") val replacedWith: String?,
    @JsonProperty("content") val content: ArrayList<out CellContent<*>>
)
