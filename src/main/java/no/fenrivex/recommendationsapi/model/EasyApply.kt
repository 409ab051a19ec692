package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Ribbon of a job ad that can be applied for inside the app.
 */
data class EasyApply(
    @JsonProperty("label") val label: String? = null,
) : Serializable
