/*
 * A Jackson-mapped trade with a nullable status. isOpen is true only for OPEN, so a null or CLOSED
 * status both count as not open.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Trade(
    @JsonProperty("status")
    val status: Status?,
) {

    fun isOpen(): Boolean {
        return status == Status.OPEN
    }

    enum class Status {
        @JsonProperty("OPEN")
        OPEN,

        @JsonProperty("CLOSED")
        CLOSED,
    }
}
