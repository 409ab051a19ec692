/*
 * Holds a shipping provider's display name and text; both default to empty strings.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Provider(
    @field:JsonProperty("text") val text: String = "",
    @field:JsonProperty("name") val name: String = ""
)
