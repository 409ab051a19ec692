/*
 * Holds shipping context values that Jackson binds from the JSON names given in each
 * @JsonProperty, which is applied to the backing field.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class ApiContext(
    @field:JsonProperty("adId") val adId: Int = -1,
    @field:JsonProperty("defaultShipping") val defaultShipping: Boolean = false,
    @field:JsonProperty("shipping") val shipping: Boolean = false,
    @field:JsonProperty("packageSize") val packageSize: String? = null,
    @field:JsonProperty("shippingProducts") val shippingProducts: List<String>,
    @field:JsonProperty("addressAutoComplete") val addressAutoComplete: Boolean,
    @field:JsonProperty("sellerPaysShipping") val sellerPaysShipping: Boolean = false,
    @field:JsonProperty("completeSellerInfo") val completeSellerInfo: Boolean,
    @field:JsonProperty("buyNow") val buyNow: Boolean,
    @field:JsonProperty("defaultBuyNow") val defaultBuyNow: Boolean = false,
)
