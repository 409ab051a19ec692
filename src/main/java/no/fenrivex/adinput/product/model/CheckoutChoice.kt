/*
 * Wraps either a PublishChoice or a BaseProduct behind one set of fields for checkout. Each field
 * is read from the publish choice first and falls back to the base product.
 */
package no.fenrivex.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import no.fenrivex.android.util.crashes.AssertUtils

class CheckoutChoice(
    @JsonProperty val publishChoice: PublishChoice? = null,
    @JsonProperty val baseProduct: BaseProduct? = null
) : Serializable {

    // Exactly one of publishChoice and baseProduct is expected to be set
    init {
        if (publishChoice != null) {
            AssertUtils.assertThat(baseProduct == null)
        } else {
            AssertUtils.assertThat(baseProduct != null)
        }
    }

    val title = publishChoice?.name ?: baseProduct?.heading
    val description = publishChoice?.mainSellingPoint?.text ?: baseProduct?.description
    /**
     * When both sources are null, baseProduct!! throws a NullPointerException here, whatever the
     * assertion above did.
     */
    val price: Double = publishChoice?.price?.toDouble() ?: baseProduct!!.price
    val availableUpsaleProducts = publishChoice?.upsaleProducts ?: baseProduct?.upsaleProducts ?: emptyList()
    /**
     * This is recomputed on every read, so it follows later changes to each product's selected
     * flag.
     */
    val selectedUpsaleProducts get() = availableUpsaleProducts.filter { it.selected }
    val selectedUpsaleProductsUrn get() = selectedUpsaleProducts.map { it.specificationUrn }
    /**
     * The result is a one-element list holding the chosen source's URN, or an empty list when that
     * URN is null.
     */
    val selectedBaseProductUrn = (
            publishChoice?.let { listOf(it.specificationUrn) }
                ?: baseProduct?.let { listOf(it.specificationUrn) }
            )?.filterNotNull() ?: emptyList()
    /**
     * This is always false for a publish choice.
     */
    val active = baseProduct?.active ?: false

}
