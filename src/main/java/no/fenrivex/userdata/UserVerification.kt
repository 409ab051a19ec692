package no.fenrivex.userdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Where the user verifies their identity: the page that starts the verification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserVerification(
    @JsonProperty("url")
    val url: String,
)
