/*
 * Holds an optional deadline label read from JSON, null when absent.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class Deadline (
    @JsonProperty("label") val label: String? = null
):Serializable
