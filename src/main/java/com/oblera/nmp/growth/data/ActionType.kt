package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * The button style an action asks for; values this app does not know read as UNKNOWN.
 */
enum class ActionType {
    PRIMARY,
    SECONDARY,
    UTILITY,
    QUIET,

    @JsonEnumDefaultValue
    UNKNOWN,
}
