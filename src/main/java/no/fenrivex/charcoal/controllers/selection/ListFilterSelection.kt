/*
 * Represents one chosen list-filter item as a FilterSelection whose fields Jackson reads through
 * @JsonProperty. It can be built directly or from SelectionData, which yields at most one Query.
 * Each instance starts with an empty navigation stack and always reports itself valid.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

internal data class ListFilterSelection(
    @JsonProperty override val ancestorIds: List<String>,
    @JsonProperty override val id: String,
    @JsonProperty override val selectionTitle: String,
    @JsonProperty override val contentDescription: String? = null,
    @JsonProperty override val topLevelId: String,
    @JsonProperty override val queries: List<Query>,
    @JsonProperty val title: String,
) : FilterSelection {
    override val navigationStack: MutableList<BottomSheetFilterNavigationItem> = arrayListOf()
    override val isValid: Boolean
        get() = true

    /**
     * The top-level id is the first ancestor id, so an empty ancestor list throws
     * NoSuchElementException. A missing selection title becomes an empty string, and
     * contentDescription is left null.
     */
    constructor(
        selectionData: SelectionData,
    ) : this(
        ancestorIds = selectionData.ancestorIds,
        id = selectionData.id,
        topLevelId = selectionData.ancestorIds.first(),
        queries = selectionData.queryParameterData?.let { listOf(Query(it.queryKey, it.value)) } ?: emptyList(),
        selectionTitle = selectionData.selectionTitle ?: "",
        title = selectionData.title,
    )
}
