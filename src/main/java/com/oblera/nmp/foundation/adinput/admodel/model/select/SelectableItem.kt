/*
 * Holds one selectable option whose label, value and group are read from a string map. Because
 * selected is declared in the body, equals, hashCode and copy ignore it.
 */
package com.oblera.nmp.foundation.adinput.admodel.model.select

import com.fasterxml.jackson.annotation.JsonProperty

data class SelectableItem(
    @field:JsonProperty val label: String?,
    @field:JsonProperty val value: String?,
    @field:JsonProperty val group: String?
) {
    var selected = false
    override fun toString(): String {
        // A null label prints as "null".
        return label.toString()
    }

    companion object {
        fun fromMap(itemData: Map<String, String>): SelectableItem {
            return SelectableItem(
                label = itemData["label"],
                value = itemData["value"],
                group = itemData["group"]
            )
        }
    }
}
