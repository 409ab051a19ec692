package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Pulse events prepared by the backend, one map per event ("view", "click").
 */
data class Pulse(
    @JsonProperty("recommendation")
    val recommendation: List<Map<String, Any>>? = null,
) : Serializable
