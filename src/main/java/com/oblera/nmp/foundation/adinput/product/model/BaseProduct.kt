/*
 * Adds a list of upsale products and a specification URN to Product, and both default to empty
 * when JSON omits them.
 */
package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class BaseProduct(
    @JsonProperty("upsale-products-choices") val upsaleProducts: List<Product> = emptyList(),
    @JsonProperty("specification-urn") override var specificationUrn: String = ""
) : Product(), Serializable {

    /**
     * Leaves publishChoice null, which meets the rule in CheckoutChoice that exactly one source is
     * set.
     */
    fun toCheckoutChoice() = CheckoutChoice(baseProduct = this)

    fun hasUpsaleProducts() = upsaleProducts.isNotEmpty()
}
