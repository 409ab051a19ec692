package com.oblera.nmp.mobility.itempage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A banner button. id tells the item page what a click does; toasts hold the feedback shown after
 * a request the button sends.
 */
data class TjmButton(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("type") val type: Type = Type.UNKNOWN,
    @JsonProperty("modal") val modal: Modal? = null,
    @JsonProperty("toasts") val toasts: List<Toast> = emptyList(),
) {
    enum class Type {
        PRIMARY,
        SECONDARY,
        LINK,
        DISMISS,
        CONFIRM,

        @JsonEnumDefaultValue
        UNKNOWN,
    }
}
