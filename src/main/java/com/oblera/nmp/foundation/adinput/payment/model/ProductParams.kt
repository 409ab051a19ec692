/*
 * Holds the chosen checkout choice together with the upsale products bought with it.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.foundation.adinput.product.model.Product

/**
 * JsonProperty without a value keeps the property names as the JSON keys.
 */
data class ProductParams(
    @field:JsonProperty
    val selectedChoice: CheckoutChoice,
    @field:JsonProperty
    val upsalePurchase: List<Product>
):Serializable
