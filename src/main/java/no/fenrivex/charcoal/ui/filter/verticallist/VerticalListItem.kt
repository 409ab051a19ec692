/*
 * Shared contract for rows in a vertical filter list: read-only state plus copy methods that
 * return an updated item instead of changing the existing one.
 */
package no.fenrivex.charcoal.ui.filter.verticallist

interface VerticalListItem {
    val title: String
    val id: String
    val selected: Boolean
    val hasSubList: Boolean
    val partiallySelected: Boolean
    val isDisabled: Boolean
    val isSelectAll: Boolean
    val isSelectable: Boolean
    val resultsCount: Int?

    fun copyAndUpdate(
        selected: Boolean,
        partiallySelected: Boolean,
    ): VerticalListItem

    fun copyAndUpdateSelected(selected: Boolean): VerticalListItem

    fun copyAndEnable(): VerticalListItem

    fun copyAndDisable(): VerticalListItem
}
