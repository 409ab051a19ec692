/*
 * Captures free-text filter input as a FilterSelection. The secondary constructor maps
 * SelectionData so the typed text becomes both selectionTitle and, when non-empty, the single
 * query.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

data class TextFilterSelection(
    @JsonProperty override val ancestorIds: List<String>,
    @JsonProperty override val id: String,
    @JsonProperty override val topLevelId: String,
    @JsonProperty override val selectionTitle: String,
    @JsonProperty override val contentDescription: String? = null,
    @JsonProperty override val queries: List<Query>,
    @JsonProperty val text: String
) : FilterSelection {

    override val isValid: Boolean
        get() = true

    override val navigationStack = mutableListOf<BottomSheetFilterNavigationItem>()

    /**
     * ancestorIds holds only the title, while topLevelId takes the first of
     * selectionData.ancestorIds, which must be non-empty or first() throws.
     */
    constructor(selectionData: SelectionData) : this(
        ancestorIds = listOf(selectionData.title),
        id = selectionData.id,
        topLevelId = selectionData.ancestorIds.first(),
        text = selectionData.queryParameterData?.value ?: "",
        queries = when (val data = selectionData.queryParameterData) {
            null -> emptyList()
            else -> when (data.value.isEmpty()) {
                // An empty value yields no query, while text and selectionTitle are still set to
                // the empty string.
                true -> emptyList()
                else -> listOf(Query(data.queryKey, data.value))
            }
        },
        selectionTitle = selectionData.queryParameterData?.value ?: ""
    )
}
