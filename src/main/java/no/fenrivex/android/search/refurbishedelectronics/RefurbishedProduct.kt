/*
 * One promoted refurbished product read from JSON; every field is nullable without a default, so
 * callers must handle missing values.
 */
package no.fenrivex.android.search.refurbishedelectronics

import com.fasterxml.jackson.annotation.JsonProperty

data class RefurbishedProduct(
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("subtitle")
    val subtitle: String?,
    @JsonProperty("label")
    val label: String?,
    @JsonProperty("overlayText")
    val overlayText: String?,
    @JsonProperty("link")
    val link: String?,
    @JsonProperty("imageUrl")
    val imageUrl: String?,
)
