package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

/**
 * A choice in a tree filter, e.g. a category or one of its sub-categories. A selectAll choice
 * stands for all children of its parent.
 */
data class TreeFilterSelection(
    @JsonProperty override val ancestorIds: List<String>,
    @JsonProperty override val id: String,
    @JsonProperty override val selectionTitle: String,
    @JsonProperty override val contentDescription: String? = null,
    @JsonProperty override val topLevelId: String,
    @JsonProperty override val queries: List<Query>,
    @JsonProperty override val selectAll: Boolean = false,
) : FilterSelection {
    override val navigationStack: MutableList<BottomSheetFilterNavigationItem> = arrayListOf()

    override val isValid: Boolean
        get() = true

    /**
     * topLevelId is the first ancestor, so ancestorIds must not be empty.
     */
    constructor(selectionData: SelectionData, selectAll: Boolean = false) : this(
        ancestorIds = selectionData.ancestorIds,
        id = selectionData.id,
        selectionTitle = selectionData.selectionTitle ?: selectionData.title,
        topLevelId = selectionData.ancestorIds.first(),
        queries = selectionData.queryParameterData?.let { listOf(Query(it.queryKey, it.value)) } ?: emptyList(),
        selectAll = selectAll,
    )
}
