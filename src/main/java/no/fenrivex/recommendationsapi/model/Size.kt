package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Size of the advertised item as display text; the backend sends "NO_VALUE" when it has none.
 */
data class Size(
    @JsonProperty("value") val value: String? = null,
) : Serializable
