/*
 * Wraps a SaveAddress under the JSON key "saveAddress"; without a use-site target, the annotation
 * lands on the constructor parameter.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class CheckBox(
    @JsonProperty("saveAddress")
    val saveAddress: SaveAddress
)
