package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.annotation.DrawableRes
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.R

/**
 * The products an ad can still buy, grouped by the base product they extend.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductContextResponse(
    @JsonProperty("choices") val choices: List<ProductContextChoice> = emptyList(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductContextChoice(
    @JsonProperty("specification-urn") val specificationUrn: String = "",
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("selected") val selected: Boolean = false,
    @JsonProperty("upsell-choices") val upsellChoices: List<ProductContextUpsellChoice>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductContextUpsellChoice(
    @JsonProperty("specification-urn") val specificationUrn: String,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("price") val price: ProductContextPrice,
    @JsonProperty("selected") val selected: Boolean = false,
    @JsonProperty("active") val active: Boolean? = null,
    @JsonProperty("purchasable") val purchasable: Boolean = false,
)

/**
 * rawActual is the amount to pay; full is the same price formatted for display.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductContextPrice(
    @JsonProperty("raw-actual") val rawActual: Double = 0.0,
    @JsonProperty("full") val full: String? = null,
)

/**
 * The products an ad has bought.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SelectedProductsResponse(
    @JsonProperty("selected-products") val selectedProducts: List<SelectedProduct>? = null,
)

/**
 * A bought product; a product with selectedProducts is a group of them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SelectedProduct(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("category") val category: String? = null,
    @JsonProperty("sales-front-description") val salesFrontDescription: String? = null,
    @JsonProperty("formatted-duration-remaining") val formattedDurationRemaining: String? = null,
    @JsonProperty("formatted-expired") val formattedExpired: String? = null,
    @JsonProperty("formatted-start") val formattedStart: String? = null,
    @JsonProperty("percentage-duration-remaining") val percentageDurationRemaining: Double? = null,
    @JsonProperty("selected-products") val selectedProducts: List<SelectedProduct>? = null,
)

/**
 * The icon of a bought product's category; categories without an icon give null.
 */
@DrawableRes
fun getSelectedProductIcon(category: String): Int? = when (category.uppercase()) {
    "BUMP" -> R.drawable.ic_product_bump
    "TOP", "TOP_OF_SEARCH" -> R.drawable.ic_product_top
    "RECOMMENDED", "RECOMMENDATION" -> R.drawable.ic_product_recommended
    else -> null
}
