package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON "text" entry; defaults to an empty string, so never null.
 */
data class Action(
    @field:JsonProperty("text")
    val text: String = ""
)
