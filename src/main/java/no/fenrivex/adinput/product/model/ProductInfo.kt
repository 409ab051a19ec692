/*
 * Jackson-mapped product description with a heading, its paragraphs and optional choice-support
 * fields, which implements Serializable and derives an enabled flag from those fields.
 */
package no.fenrivex.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ProductInfo(@JsonProperty("heading")
                       val heading: String,
                       @JsonProperty("paragraphs")
                       val paragraphs: List<ProductInfoParagraph> = emptyList(),
                       @JsonProperty("choice-support-type")
                       val choiceSupportType: String?,
                       @JsonProperty("choice-support-text")
                       val choiceSupportText: String?
) : Serializable {
    /**
     * Computed on each read rather than stored: true only when choiceSupportType is null, so any
     * non-null support type turns the product off.
     */
    val enabled get() = choiceSupportType == null

    // Equality only considers heading and paragraphs
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProductInfo

        if (heading != other.heading) return false
        if (paragraphs != other.paragraphs) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so two items that differ only in their
     * choice-support fields are equal and also share a hash.
     */
    override fun hashCode(): Int {
        var result = heading.hashCode()
        result = 31 * result + paragraphs.hashCode()
        return result
    }
}
