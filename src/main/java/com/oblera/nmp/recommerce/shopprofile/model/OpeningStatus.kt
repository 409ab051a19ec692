/*
 * The open state of a day as sent by the server. Unknown is marked as Jackson's fallback value for
 * unrecognised strings.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class OpeningStatus {
    @JsonProperty("OPEN")
    Open,

    @JsonProperty("CLOSED")
    Closed,

    @JsonEnumDefaultValue
    Unknown,
}
