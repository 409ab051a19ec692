package no.fenrivex.android.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Sent to the login server to exchange a one-time code for a bearer token.
 */
data class AuthorizeCodeData(
    @JsonProperty("code") val code: String,
    @JsonProperty("clientId") val clientId: String,
    @JsonProperty("idToken") val idToken: String,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthorizeCodeResult(
    @JsonProperty("token") val token: String = "",
    @JsonProperty("tokenType") val tokenType: String = "",
    @JsonProperty("userId") val userId: String = "",
)
