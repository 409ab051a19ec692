package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Paid placement ribbon of an item.
 */
data class P4p(
    @JsonProperty("label") val label: String? = null,
) : Serializable
