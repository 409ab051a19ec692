/*
 * Holds one select option; label, value and group come from a string map, while selected lives
 * outside the constructor, so equals, hashCode and copy ignore it.
 */
package com.oblera.nmp.foundation.adinput.ad.model.select

import com.fasterxml.jackson.annotation.JsonProperty

data class SelectableItem(
    @field:JsonProperty val label: String?,
    @field:JsonProperty val value: String?,
    @field:JsonProperty val group: String?
) {

    var selected: Boolean = false

    override fun toString(): String {
        // Yields "null" when label is null.
        return label.toString()
    }

    companion object {
        /**
         * Missing keys become null fields.
         */
        fun fromMap(itemData: Map<String, String>): SelectableItem {
            return SelectableItem(
                label = itemData["label"],
                value = itemData["value"],
                group = itemData["group"]
            )
        }
    }
}
