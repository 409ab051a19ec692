/*
 * Decodes the chat availability answer; a missing availability field gives OFFLINE.
 */
package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Whether the dealer's eDialog chat is staffed right now.
 */
data class EDialogAvailabilityResponse(
    @JsonProperty("availability") val availability: Status = Status.OFFLINE,
) {
    enum class Status {
        @JsonProperty("online")
        ONLINE,

        /**
         * Unknown strings map here only when the Jackson mapper enables reading unknown enum
         * values as the default.
         */
        @JsonEnumDefaultValue
        @JsonProperty("offline")
        OFFLINE,
    }
}
