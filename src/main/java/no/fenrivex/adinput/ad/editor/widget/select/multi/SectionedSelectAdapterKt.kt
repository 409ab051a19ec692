/*
 * These are the view types that SectionedSelectAdapter returns and switches on.
 */
package no.fenrivex.adinput.ad.editor.widget.select.multi

internal const val ITEM_TYPE_SINGLE_NO_TITLE = 0

internal const val ITEM_TYPE_EXPANDABLE = 1
