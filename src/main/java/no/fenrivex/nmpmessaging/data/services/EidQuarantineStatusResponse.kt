/*
 * The user's eID quarantine flag as the service sends it; an absent flag means not quarantined.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class EidQuarantineStatusResponse(
    @JsonProperty("eidQuarantined") val eidQuarantined: Boolean = false,
) {
    /**
     * A read-only alias of eidQuarantined. JsonIgnore keeps it out of JSON, so it is not written
     * as a second field.
     */
    @get:JsonIgnore
    val isQuarantined: Boolean
        get() = eidQuarantined
}
