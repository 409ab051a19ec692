/*
 * Holds one bullet point of a delivery option, read from the JSON key title.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Detail(
    @field:JsonProperty("title")
    val title: String
)
