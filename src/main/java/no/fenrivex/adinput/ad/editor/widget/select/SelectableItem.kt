/*
 * Holds one select-list choice with nullable label, value and group, built directly or from a
 * string map whose missing keys become null.
 */
package no.fenrivex.adinput.ad.editor.widget.select

import com.fasterxml.jackson.annotation.JsonProperty

data class SelectableItem(
    @field:JsonProperty val label: String?,
    @field:JsonProperty val value: String?,
    @field:JsonProperty val group: String?
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore this flag.
     */
    var selected: Boolean = false

    override fun toString(): String {
        return label.toString()
    }

    companion object {
        fun fromMap(itemData: Map<String, String>): SelectableItem {
            val label = itemData["label"]
            val value = itemData["value"]
            val group = itemData["group"]
            return SelectableItem(label, value, group)
        }
    }
}
