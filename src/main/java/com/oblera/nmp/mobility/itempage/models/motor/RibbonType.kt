package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The kind of ribbon on an item page title.
 */
enum class RibbonType {
    @JsonProperty("new-price")
    NEW_PRICE,

    @JsonProperty("disposed")
    DISPOSED,

    @JsonProperty("transparent")
    TRANSPARENT,
}
