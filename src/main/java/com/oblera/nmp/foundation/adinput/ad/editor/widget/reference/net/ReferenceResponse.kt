/*
 * Holds a reference lookup reply that Jackson maps from JSON; any missing field falls back to
 * false or null.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.reference.net

import com.fasterxml.jackson.annotation.JsonProperty

data class ReferenceResponse(
    @JsonProperty("success") val success: Boolean = false,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("reference") val reference: String? = null
)
