package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * Where a challenge step stands for the user; unknown values read as FUTURE.
 */
enum class StepState {
    CURRENT,
    COMPLETED,
    DISABLED,

    @JsonEnumDefaultValue
    FUTURE,
}
