/*
 * Jackson-mapped publishing option that holds its support type, name, selling points, price and
 * product descriptions, plus an optional list of upsell products, and can be turned into a
 * checkout choice.
 */
package no.fenrivex.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class PublishChoice(@JsonProperty("support-type")
                         val supportType: String,
                         @JsonProperty("name") val name: String,
                         @JsonProperty("recommended-info") val recommendedInfo: MetaSupportedInformation?,
                         @JsonProperty("main-selling-point")
                         val mainSellingPoint: MetaSupportedInformation,
                         @JsonProperty("price") val price: Long,
                         @JsonProperty("price-info") val priceInfo: String?,
                         @JsonProperty("products-info") val productsInfo: List<ProductInfo>,
                         @JsonProperty("upsell-products") val upsaleProducts: List<Product>?,
                         @JsonProperty("specification-urn") val specificationUrn: String
) : Serializable {
    /**
     * Wraps this choice in a CheckoutChoice and passes null as the second constructor argument.
     */
    fun toCheckoutChoice() = CheckoutChoice(this, null)
}
