/*
 * Models a modal read from JSON: a section of content shown as either a dialog or a bottom sheet.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.model

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class TjmModal(
    val type: Type,
    val content: TjmItemModel.TjmSection,
) {
    enum class Type {
        @JsonProperty("dialog")
        Dialog,

        /**
         * Unrecognised type strings become BottomSheet when the Jackson mapper enables reading
         * unknown enum values as the default.
         */
        @JsonEnumDefaultValue
        @JsonProperty("bottom-sheet")
        BottomSheet,
    }
}
