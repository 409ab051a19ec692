/*
 * Immutable list row carrying a MarketConfig; every state change goes through the data-class copy,
 * so callers must swap in the returned item, because the receiver never changes.
 */
package no.fenrivex.charcoal.ui.filter.verticallist

import no.fenrivex.charcoal.controllers.filter.MarketConfig

data class SubMarketListItem(
    override val title: String,
    override val id: String,
    override val selected: Boolean,
    override val hasSubList: Boolean = false,
    override val partiallySelected: Boolean,
    override val isDisabled: Boolean,
    override val isSelectAll: Boolean,
    override val resultsCount: Int?,
    val marketConfig: MarketConfig,
    override val isSelectable: Boolean,
) : VerticalListItem {

    override fun copyAndUpdate(selected: Boolean, partiallySelected: Boolean): VerticalListItem =
        copy(selected = selected, partiallySelected = partiallySelected)

    override fun copyAndEnable(): VerticalListItem = copy(isDisabled = false, selected = false)

    /**
     * Disabling also marks the row selected, and enabling clears both flags, so a row disabled
     * here reads as selected until copyAndEnable unselects it.
     */
    override fun copyAndDisable(): VerticalListItem = copy(isDisabled = true, selected = true)

    override fun copyAndUpdateSelected(selected: Boolean): VerticalListItem = copy(selected = selected)
}
