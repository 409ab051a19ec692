package no.fenrivex.userdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A user profile as object pages and the user service return it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Profile(
    @JsonProperty("loginId")
    val loginId: String? = null,
    @JsonProperty("name")
    val name: String? = null,
)
