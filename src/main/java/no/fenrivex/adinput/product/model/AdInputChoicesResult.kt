/*
 * Jackson-mapped result of the publish-choices request, holding the ad id, the order choices URL,
 * an optional verification target and two optional choice lists.
 */
package no.fenrivex.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import no.fenrivex.adinput.payment.model.VerificationTarget

data class AdInputChoicesResult(
    @JsonProperty("id") val adId: Long,
    @JsonProperty("order-choices-url") val orderChoicesUrl: String,
    @JsonProperty("verification") val verificationTarget: VerificationTarget?,
    @JsonProperty("product-choices") val products: List<BaseProduct>?,
    @JsonProperty("choices") val publishChoices: List<PublishChoice>?
) : Serializable {
    /**
     * These flags are computed once at construction, and a null list and an empty list both give
     * false.
     */
    val hasProducts: Boolean = !products.isNullOrEmpty()
    val hasPublishChoices: Boolean = !publishChoices.isNullOrEmpty()
}
