package no.fenrivex.adinput.ad.editor.widget.select.tree

import android.content.Context

import no.fenrivex.adinput.ad.editor.widget.select.SelectableItemAdapter

/**
 * Adapter used for binding local values for a spinner. The selectable values
 * are derived from the given tree select items.
 */
class TreeSelectItemAdapter(context: Context, private val treeSelectItems: List<TreeSelectItem>, required: Boolean) : SelectableItemAdapter(context,
    items = treeSelectItems.map { it.selectable }, required = required) {

    // If several items share a value, the first one wins. A null commit value never matches.
    fun findItemByValue(lookupValue: String): TreeSelectItem? {
        return treeSelectItems.firstOrNull { it.commitValue == lookupValue }
    }

    // An entry whose value is null yields null without a lookup.
    fun findItemByPosition(selectedPosition: Int): TreeSelectItem? {
        val value = items[selectedPosition].value
        return value?.let { findItemByValue(it) }
    }
}
