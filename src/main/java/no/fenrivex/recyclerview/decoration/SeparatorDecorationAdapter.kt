package no.fenrivex.recyclerview.decoration

/**
 * Tells SectionSeparatorDecoration where its lines go. A thin line sits between two items when
 * the upper one allows a divider below and the lower one allows one above; a section divider
 * sits above each item for which showSectionDivider is true.
 */
interface SeparatorDecorationAdapter {
    fun allowItemDividerAnySide(position: Int): Boolean = true

    fun allowItemDividerAbove(position: Int): Boolean = allowItemDividerAnySide(position)

    fun allowItemDividerBelow(position: Int): Boolean = allowItemDividerAnySide(position)

    fun showSectionDivider(position: Int): Boolean = false
}
