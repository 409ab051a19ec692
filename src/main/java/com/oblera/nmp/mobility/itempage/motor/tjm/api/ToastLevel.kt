/*
 * Level of a banner toast; unrecognised values can fall back to UNKNOWN.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class ToastLevel {
    SUCCESS,
    ERROR,

    @JsonEnumDefaultValue
    UNKNOWN,
}
