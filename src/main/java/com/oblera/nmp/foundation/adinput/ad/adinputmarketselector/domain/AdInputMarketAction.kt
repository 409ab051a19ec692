/*
 * Models a market action that always counts as external: it keeps a mutable link and optional
 * info, and fixes verification to off with an empty explanation.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

class AdInputMarketAction(
    @JsonProperty("external-url") override var externalLink: String,
    @JsonProperty("information") override val information: AdInputMarketItemInfo? = null,
) : AdInputMarketItem, Serializable {
    override val verificationRequired: Boolean = false
    override val verificationExplanation: String = ""
    override fun isExternal(): Boolean {
        return true
    }
}
