/*
 * Holds one product description block read by Jackson from kebab-case JSON keys: a heading, its
 * paragraphs, and an optional choice-support type and text.
 */
package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ProductInfo(
        @JsonProperty("heading")
        val heading: String,
        @JsonProperty("paragraphs")
        val paragraphs: List<ProductInfoParagraph> = listOf(),
        @JsonProperty("choice-support-type")
        val choiceSupportType: String?,
        @JsonProperty("choice-support-text")
        val choiceSupportText: String?
) : Serializable {
    /**
     * True only when no choice-support type is set.
     */
    val enabled: Boolean
        get() = choiceSupportType == null

    // Only heading and paragraphs take part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (ProductInfo::class.java != other?.javaClass) return false

        other as ProductInfo

        if (heading != other.heading) return false
        if (paragraphs != other.paragraphs) return false

        return true
    }

    override fun hashCode(): Int {
        // Mirrors equals by leaving out the choice-support fields, so objects that are equal also
        // share a hash.
        var result = heading.hashCode()
        result = 31 * result + paragraphs.hashCode()
        return result
    }
}
