/*
 * Immutable list row carrying a SelectionData; each update returns a new copy with only the named
 * flags changed, leaving the receiver untouched.
 */
package no.fenrivex.charcoal.ui.filter.verticallist

import no.fenrivex.charcoal.controllers.selection.SelectionData

data class TreeFilterListItem(
    val selectionData: SelectionData,
    override val title: String,
    override val id: String,
    override val selected: Boolean,
    override val hasSubList: Boolean = false,
    override val partiallySelected: Boolean,
    override val isDisabled: Boolean,
    override val isSelectAll: Boolean,
    override val resultsCount: Int?,
) : VerticalListItem {
    /**
     * Declared in the body, so it is fixed to true and left out of copy, equals, hashCode and
     * toString.
     */
    override val isSelectable: Boolean = true

    override fun copyAndUpdate(selected: Boolean, partiallySelected: Boolean) =
        copy(selected = selected, partiallySelected = partiallySelected)

    override fun copyAndUpdateSelected(selected: Boolean) = copy(selected = selected)
    override fun copyAndEnable() = copy(isDisabled = false, selected = false)

    override fun copyAndDisable() = copy(isDisabled = true, selected = true)
}
