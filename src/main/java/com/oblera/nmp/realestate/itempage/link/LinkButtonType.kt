package com.oblera.nmp.realestate.itempage.link

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How a link cell is drawn: as a plain link button, or as the compact or full price-link card.
 * Unknown types are drawn as plain links.
 */
enum class LinkButtonType {
    @JsonEnumDefaultValue
    @JsonProperty("regular")
    REGULAR,

    @JsonProperty("variant-compact")
    VARIANT_COMPACT,

    @JsonProperty("variant-full")
    VARIANT_FULL,
}
