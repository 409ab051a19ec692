/*
 * Describes one publishing option read from JSON: its support type, name, price, selling points,
 * product info blocks, optional upsell products and a specification URN. urnType pulls the type
 * word out of that URN. Equality and hashing cover all nine fields. toCheckoutChoice wraps the
 * choice into a CheckoutChoice with null as its second argument.
 */
package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class PublishChoice(
        @JsonProperty("support-type")
        val supportType: String,
        @JsonProperty("name")
        val name: String,
        @JsonProperty("recommended-info")
        val recommendedInfo: MetaSupportedInformation?,
        @JsonProperty("main-selling-point")
        val mainSellingPoint: MetaSupportedInformation,
        @JsonProperty("price")
        val price: Double,
        @JsonProperty("price-info")
        val priceInfo: String?,
        @JsonProperty("products-info")
        val productsInfo: List<ProductInfo>,
        @JsonProperty("upsell-products")
        val upsaleProducts: List<Product>?,
        @JsonProperty("specification-urn")
        val specificationUrn: String
) : Serializable {
    /**
     * Returns the type part of a specification URN of the form "urn:product:<type>-specification",
     * or null if it doesn't match.
     */
    fun urnType(): String? = try {
        // The match is anchored at the start, so "urn:product:ad-specification-v2" matches
        // "urn:product:ad-specification". Splitting on ':' gives "ad-specification", and splitting
        // on '-' then gives "ad". A type with uppercase letters, digits or a hyphen gives no match
        // and so returns null.
        Regex("^urn:product:[a-z]+-specification").find(specificationUrn)
                ?.value?.split(":")?.last()?.split("-")?.firstOrNull()
    } catch (e: Exception) {
        null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublishChoice) return false

        if (supportType != other.supportType) return false
        if (name != other.name) return false
        if (recommendedInfo != other.recommendedInfo) return false
        if (mainSellingPoint != other.mainSellingPoint) return false
        // compareTo treats NaN as equal to NaN and tells 0.0 apart from -0.0, which matches the
        // Double hashCode used below.
        if (price.compareTo(other.price) != 0) return false
        if (priceInfo != other.priceInfo) return false
        if (productsInfo != other.productsInfo) return false
        if (upsaleProducts != other.upsaleProducts) return false
        if (specificationUrn != other.specificationUrn) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals with the usual 31 multiplier, and null fields
        // contribute 0.
        var result = supportType.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (recommendedInfo?.hashCode() ?: 0)
        result = 31 * result + mainSellingPoint.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + (priceInfo?.hashCode() ?: 0)
        result = 31 * result + productsInfo.hashCode()
        result = 31 * result + (upsaleProducts?.hashCode() ?: 0)
        result = 31 * result + specificationUrn.hashCode()
        return result
    }

    fun toCheckoutChoice(): CheckoutChoice {
        return CheckoutChoice(this, null)
    }
}
