/*
 * Pairs the checkout choice a user picked with the extra products bought alongside it, and is
 * Serializable so it can travel inside PaymentParams.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.adinput.product.model.Product

data class ProductParams(
    @field:JsonProperty
    val selectedChoice: CheckoutChoice,
    @field:JsonProperty
    val upsalePurchase: List<Product>
):Serializable
