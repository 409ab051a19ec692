/*
 * Immutable description of one applied filter: its display label, identifiers, filter type and
 * navigation stack, with the annotated fields marked for Jackson.
 */
package no.fenrivex.charcoal.ui.filtertag

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

data class FilterTag(
    @field:JsonProperty
    val label: String,
    @field:JsonProperty
    val id: String,
    @field:JsonProperty
    val navigationStack: List<BottomSheetFilterNavigationItem>,
    @field:JsonProperty
    val filterType: String,
    @field:JsonProperty
    val topLevelId: String,
    val isValid: Boolean = true,
)
