/*
 * One end of a range; either border flag marks that end open.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

data class RangeSelectionValue(
    @JsonProperty val number: Int,
    @JsonProperty val isBelow: Boolean,
    @JsonProperty val isAbove: Boolean
) {
    val isBorderValue
        get() = isBelow || isAbove
}
