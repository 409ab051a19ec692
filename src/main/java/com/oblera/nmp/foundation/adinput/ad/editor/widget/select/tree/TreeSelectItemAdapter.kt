/*
 * Adapts tree items to the flat SelectableItemAdapter by passing on each item's selectable, while
 * keeping the tree items so that a chosen row can be mapped back to its node.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.tree

import android.content.Context
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.SelectableItemAdapter

class TreeSelectItemAdapter(context: Context, val treeSelectItems: List<TreeSelectItem>, required: Boolean) :
    SelectableItemAdapter(context, treeSelectItems.map { it.selectable }, required) {

    fun findItemByValue(lookupValue: String): TreeSelectItem? = treeSelectItems.find { it.commitValue == lookupValue }

    fun findItemByPosition(selectedPosition: Int): TreeSelectItem? {
        // Null when the row has no value or no tree item matches it; with duplicate values the
        // first match wins.
        return items[selectedPosition].value?.let { findItemByValue(it) }
    }
}
