/*
 * One ad type within a market, read from JSON. It carries links to the model and to ad creation,
 * starting values for the new ad, optional product information and verification details.
 */
package no.fenrivex.adinput.ad.adinputmarketselector.domain

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.adinput.ad.SupportedAdTypes
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType

data class AdInputMarketSegment(
    @field:JsonProperty("ad-type") val adType: AdInType = AdInType.UNKNOWN,
    @field:JsonProperty("id") val id: AdInType = AdInType.UNKNOWN,
    @field:JsonProperty("model-link")
    val modelUrl: String,
    @field:JsonProperty("create-link")
    val createUrl: String,
    @field:JsonProperty("init-ad-values")
    val initAdValues: Map<String, Any> = LinkedHashMap(),
    @field:JsonProperty("external-link")
    override val externalLink: String,
    @field:JsonProperty("product-information")
    override val information: AdInputMarketItemInfo? = null,
    @field:JsonProperty("verification-required")
    override val verificationRequired: Boolean = false,
    @field:JsonProperty("verification-explanation")
    override val verificationExplanation: String = "",
    @field:JsonProperty("client-message")
    val clientMessage: ClientMessage?,
) : AdInputMarketItem,
    Serializable {

    /**
     * Evaluated on every read. A segment whose id SupportedAdTypes does not support counts as
     * external, for example an UNKNOWN id that is unsupported. adType plays no part.
     */
    override val isExternal get() = !SupportedAdTypes.isSupported(id)
}
