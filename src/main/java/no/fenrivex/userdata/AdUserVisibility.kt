package no.fenrivex.userdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How the owner of an ad is shown: as a private user or anonymously.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdUserVisibility(
    @JsonProperty("type")
    val type: Type? = null,
    @JsonProperty("sdrn")
    val sdrn: String? = null,
    @JsonProperty("anonymousDisplayName")
    val anonymousDisplayName: String? = null,
) {
    enum class Type {
        PRIVATE,
        ANONYMOUS,
    }
}
