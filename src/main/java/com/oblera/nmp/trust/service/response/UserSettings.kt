/*
 * Carries one nullable follow opt-out flag from the JSON key followOptOut.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

public data class UserSettings(
    @JsonProperty("followOptOut") val followOptOut: Boolean?
)
