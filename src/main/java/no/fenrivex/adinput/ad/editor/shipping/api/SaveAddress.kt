/*
 * Label text and checked flag for saving an address; checked defaults to true when not supplied.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class SaveAddress(
        @JsonProperty("text") val text: String,
        @JsonProperty("checked") val checked: Boolean = true
)
