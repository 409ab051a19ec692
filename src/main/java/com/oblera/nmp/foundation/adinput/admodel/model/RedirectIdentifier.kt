/*
 * Redirect targets read by Jackson from their JSON names; UNKNOWN is the default for unlisted
 * names.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class RedirectIdentifier {
    @JsonProperty("tjt-shipping")
    SHIPPING,

    @JsonProperty("tjm-smidig")
    SMIDIG,

    @JsonEnumDefaultValue
    UNKNOWN
}
