package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonTypeInfo
import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

/**
 * A choice made in a filter: where it sits in the filter tree (topLevelId, ancestorIds), what it
 * shows (selectionTitle, contentDescription) and the search parameters it adds (queries). Stored
 * as JSON with its class name, so each kind reads back as itself.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
interface FilterSelection {
    val ancestorIds: List<String>
    val id: String
    val selectionTitle: String
    val contentDescription: String?
    val topLevelId: String
    val queries: List<Query>
    val isValid: Boolean

    /**
     * The filter screens to open, from the root, to reach this selection again.
     */
    @get:JsonIgnore
    val navigationStack: MutableList<BottomSheetFilterNavigationItem>

    /**
     * True for an "all of this" choice, which replaces every choice below the same parent.
     */
    val selectAll: Boolean
        get() = false
}
