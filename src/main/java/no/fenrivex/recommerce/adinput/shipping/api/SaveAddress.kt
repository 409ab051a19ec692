/*
 * Holds the save-address prompt text and its checkbox state, which starts checked.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class SaveAddress(
    @JsonProperty("text") val text: String,
    @JsonProperty("checked") val checked: Boolean = true,
)
