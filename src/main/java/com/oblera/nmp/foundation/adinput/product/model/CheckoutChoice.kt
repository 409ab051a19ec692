/*
 * Wraps either a publish choice or a base product and gives checkout one common view of its title,
 * description, price, upsale products and specification URNs. Each field reads the publish choice
 * first and falls back to the base product.
 */
package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import no.fenrivex.android.util.crashes.AssertUtils

class CheckoutChoice(
    @JsonProperty val publishChoice: PublishChoice? = null,
    @JsonProperty val baseProduct: BaseProduct? = null
) : Serializable {
    /**
     * Checks through AssertUtils that exactly one of the two sources is given.
     */
    init {
        if (publishChoice != null) AssertUtils.assertThat(baseProduct == null)
        else AssertUtils.assertThat(baseProduct != null)
    }

    val title = publishChoice?.name ?: baseProduct?.heading
    val description = publishChoice?.mainSellingPoint?.text ?: baseProduct?.description
    /**
     * If the publish choice is absent, the base product supplies the price, and the !! throws if
     * that path yields null.
     */
    val price = publishChoice?.price ?: baseProduct?.price!!
    val availableUpsaleProducts: List<Product> = publishChoice?.upsaleProducts ?: baseProduct?.upsaleProducts ?: emptyList()
    /**
     * This list is rebuilt on each read, so it follows later changes to the products' selected
     * flags.
     */
    val selectedUpsaleProducts: List<Product>
        get() {
            val result = mutableListOf<Product>()
            for (product in availableUpsaleProducts) {
                if (product.selected) {
                    result.add(product)
                }
            }
            return result
        }
    /**
     * This list is computed once and holds at most one URN.
     */
    val selectedBaseProductUrn: List<String> =
        if (publishChoice != null) listOf(publishChoice.specificationUrn)
        else listOfNotNull(baseProduct?.specificationUrn)
    val selectedUpsaleProductsUrn: List<String>
        get() {
            val result = mutableListOf<String>()
            for (product in selectedUpsaleProducts) {
                result.add(product.specificationUrn)
            }
            return result
        }
    /**
     * A publish choice is never treated as active; only a base product's flag counts.
     */
    val active = baseProduct?.active ?: false
}
