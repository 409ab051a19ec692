package com.oblera.nmp.foundation.adinput.product.upsale

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType

/**
 * The upsale step: the chosen base product and its upsale products. Without a page title the ad is
 * being published; with one, products are bought for an ad that is already out.
 */
data class AdInputUpsaleProductState(
    @field:JsonProperty var adId: Long = 0,
    @field:JsonProperty var adType: AdInType,
    @field:JsonProperty var selectedChoice: CheckoutChoice,
    @field:JsonProperty var pageTitle: String? = null,
) {
    @get:JsonIgnore
    val isPublishing: Boolean
        get() = pageTitle == null
}
