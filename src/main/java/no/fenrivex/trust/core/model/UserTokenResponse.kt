/*
 * Carries a single user token, read from the JSON key userToken.
 */
package no.fenrivex.trust.core.model

import com.fasterxml.jackson.annotation.JsonProperty

data class UserTokenResponse(
    @JsonProperty("userToken") val userToken: String
)
