/*
 * Describes one market choice in ad input, with its link, optional information and verification
 * needs.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

sealed interface AdInputMarketItem {
    val externalLink: String
    val information: AdInputMarketItemInfo?
    val verificationExplanation: String
    val verificationRequired: Boolean
    fun isExternal(): Boolean
}
