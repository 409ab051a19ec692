/*
 * An item that is always external and points to the link read from "external-url", with optional
 * information. It never requires verification.
 */
package no.fenrivex.adinput.ad.adinputmarketselector.domain

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

class AdInputMarketAction(
    @field:JsonProperty("external-url") override var externalLink: String,
    @field:JsonProperty("information") override val information: AdInputMarketItemInfo? = null,
) : AdInputMarketItem, Serializable {
    override val verificationRequired: Boolean = false
    override val verificationExplanation: String = ""
    override val isExternal: Boolean = true
}
