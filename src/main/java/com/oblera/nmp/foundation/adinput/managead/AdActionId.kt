/*
 * Action ids of the legacy action list; unknown ids read as UNKNOWN.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class AdActionId {
    UPSALE,
    @JsonEnumDefaultValue
    UNKNOWN
}
