package no.fenrivex.android.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The body of a 403 from the login server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AccountErrorResponse(
    @JsonProperty("errorCode") val errorCode: String? = null,
    @JsonProperty("title") val title: String? = null,
)
