package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.tree

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 *  Tree node built from a raw model map; its "children" entries are parsed recursively into child items.
 *
 *  @param model The item model, representing either a leaf or a parent holding children.
 */
data class TreeSelectItem(
    @JsonProperty val model: Map<String, Any?>
) {
    val commitKey: String? = model["id"] as? String
    /**
     * A missing or non-list "children" entry leaves childItems null rather than empty.
     */
    val childItems: List<TreeSelectItem>? = (model["children"] as? List<Map<String, Any?>>)?.map {
        TreeSelectItem(it)
    }
    val hint: String? = model["hint"] as? String
    /**
     * A missing or non-boolean "required" defaults to false, and a missing label becomes an empty
     * string.
     */
    val required: Boolean = model["required"] as? Boolean ?: false
    val label: String = (model["label"] as? String) ?: ""
    val commitValue: String? = model["value"] as? String?
    val selectable = SelectableItem(label, commitValue, null)

    /**
     * A parent needs a non-empty key and at least one child; null childItems fails.
     */
    fun isValidSpinnerParent(): Boolean = commitKey.isNotNullOrEmpty() && childItems?.isEmpty() == false
}
