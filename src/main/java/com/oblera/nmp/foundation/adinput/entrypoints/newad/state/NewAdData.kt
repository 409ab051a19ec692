/*
 * Bundles what a successful new-ad load carries: an optional client message, draft ads, markets
 * split into native and external lists, and a nullable verification flag.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.state

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.DraftAd
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.android.clientmessage.model.ClientMessage

/**
 * Every field has a default, so NewAdData() is an empty value; isVerified stays null unless set,
 * which is distinct from false.
 */
data class NewAdData(
    val clientMessage: ClientMessage? = null,
    val drafts: ImmutableList<DraftAd> = persistentListOf(),
    val nativeMarkets: ImmutableList<AdInputMarket> = persistentListOf(),
    val externalMarkets: ImmutableList<AdInputMarket> = persistentListOf(),
    val isVerified: Boolean? = null,
)
