/*
 * Holds what the new-ad screen shows after a successful load: an optional client message, the
 * drafts, the native and external markets, and a nullable verification flag. Every field has a
 * default, so an empty instance has no message and empty lists.
 */
package no.fenrivex.adinput.newad.state

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.adinput.newad.composables.DraftAd
import no.fenrivex.android.clientmessage.model.ClientMessage

data class NewAdData(
    val clientMessage: ClientMessage? = null,
    val drafts: ImmutableList<DraftAd> = persistentListOf(),
    val nativeMarkets: ImmutableList<AdInputMarket> = persistentListOf(),
    val externalMarkets: ImmutableList<AdInputMarket> = persistentListOf(),
    val isVerified: Boolean? = null,
)
