package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * The state of an ad; states the app does not know read as UNKNOWN.
 */
enum class AdStatusType {
    ACTIVE,
    DRAFT,
    PENDING,
    INACTIVE,
    EXPIRED,
    DISPOSED,
    REJECTED,
    FRAUD,
    @JsonEnumDefaultValue
    UNKNOWN
}
