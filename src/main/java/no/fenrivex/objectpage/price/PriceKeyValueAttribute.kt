/*
 * Holds one title and value pair of price details, read from JSON by Jackson.
 */
package no.fenrivex.objectpage.price

import com.fasterxml.jackson.annotation.JsonProperty

data class PriceKeyValueAttribute(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("value")
    val value: String
)
