/*
 * Holds the non-null user token, with the annotation placed on the backing field.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

public data class UserTokenResponse(
    @field:JsonProperty("userToken") val userToken: String
)
