/*
 * Reads one node of a tree-select model map by key, and wraps its children the same way. A missing
 * or wrongly typed entry gives null, except label, which gives an empty string, and required,
 * which gives false.
 */
package no.fenrivex.adinput.ad.editor.widget.select.tree

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem
import no.fenrivex.kotlinext.isNotNullOrEmpty

data class TreeSelectItem(
    @JsonProperty val model: Map<String, Any>
) {
    val commitKey = model["id"] as? String
    val childItems =
        (model["children"] as? List<Map<String, Any>>)?.map { TreeSelectItem(it) }
    val hint = model["hint"] as? String
    val required = model["required"] == true
    val label = model["label"] as? String ?: ""
    val commitValue = model["value"] as? String
    val selectable = SelectableItem(label, commitValue, null)

    /**
     * A null or empty children list fails this check, as does a missing or empty id.
     */
    fun isValidSpinnerParent(): Boolean {
        return commitKey.isNotNullOrEmpty() && childItems?.isNotEmpty() == true
    }
}
