/*
 * Carries the JSON reply of a reference lookup: a success flag, an optional message and the
 * reference string.
 */
package no.fenrivex.adinput.ad.editor.widget.reference.net

import com.fasterxml.jackson.annotation.JsonProperty

data class ReferenceResponse(
    @JsonProperty("success")
    val success: Boolean = false,
    @JsonProperty("message")
    val message: String? = null,
    @JsonProperty("reference")
    val reference: String? = null
)
