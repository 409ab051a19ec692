/*
 * Describes one ad type within a market, mapped from JSON with defaults for omitted fields, and
 * decides whether it is external from its id through SupportedAdTypes.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.SupportedAdTypes

import java.io.Serializable

import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType

data class AdInputMarketSegment(
    @JsonProperty("ad-type") val adType: AdInType = AdInType.UNKNOWN,
    @JsonProperty("id") val id: AdInType = AdInType.UNKNOWN,
    @JsonProperty("model-link") val modelUrl: String,
    @JsonProperty("create-link") val createUrl: String,
    @JsonProperty("init-ad-values") val initAdValues: Map<String, Any> = linkedMapOf(),
    @JsonProperty("external-link") override val externalLink: String,
    @JsonProperty("product-information") override val information: AdInputMarketItemInfo? = null,
    @JsonProperty("verification-required") override val verificationRequired: Boolean = false,
    @JsonProperty("verification-explanation") override val verificationExplanation: String = "",
    @JsonProperty("client-message") val clientMessage: ClientMessage?,
) : AdInputMarketItem, Serializable {
    /**
     * True when SupportedAdTypes does not report the id as supported, so a missing id is checked
     * as UNKNOWN.
     */
    override fun isExternal(): Boolean {
        return !SupportedAdTypes.isMarketSupportedForAdIn(id)
    }
}
