/*
 * Serializable formatting options: an optional suffix and a flag for whether to format.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

data class FormatingConfig(
    @field:JsonProperty
    val suffix: String?,
    @field:JsonProperty
    val shouldFormat: Boolean
)
