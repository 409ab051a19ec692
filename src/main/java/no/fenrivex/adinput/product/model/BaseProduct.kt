/*
 * A Product that adds the upsale products offered with it, defaulting to an empty list when the
 * JSON omits them.
 */
package no.fenrivex.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

data class BaseProduct(
    @JsonProperty("upsale-products-choices") val upsaleProducts: List<Product> = emptyList()
) : Product() {
    fun toCheckoutChoice() = CheckoutChoice(baseProduct = this)
    fun hasUpsaleProducts() = upsaleProducts.isNotEmpty()
}
