/*
 * Maps the server's reply for one ad to its id plus optional lists of base products and publish
 * choices.
 */
package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Contains base products and/or publish choices for an ad.
 */
data class AdInputChoicesResult(
    @JsonProperty("id") val adId: Long,
    @JsonProperty("product-choices") val products: List<BaseProduct>?,
    @JsonProperty("choices") val publishChoices: List<PublishChoice>?
) : Serializable {
    /**
     * Both flags are computed once at construction, and a missing list and an empty list both
     * count as none.
     */
    val hasProducts = !products.isNullOrEmpty()
    val hasPublishChoices = !publishChoices.isNullOrEmpty()
}
