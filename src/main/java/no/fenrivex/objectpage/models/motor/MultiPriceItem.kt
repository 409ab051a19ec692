/*
 * One price line of a multi-price block: title, price value and optional subtitle.
 */
package no.fenrivex.objectpage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

data class MultiPriceItem(
    @field:JsonProperty("title")
    val title: String,
    @field:JsonProperty("price-value")
    val priceValue: String,
    @field:JsonProperty("subtitle")
    val subtitle: String?,
)
