/*
 * One feedback message after a button's request; both its level and its text are optional.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Toast(
    @JsonProperty("level") val level: ToastLevel? = null,
    @JsonProperty("text") val text: String? = null,
)
