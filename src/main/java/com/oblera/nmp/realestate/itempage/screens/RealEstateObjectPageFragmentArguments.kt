/*
 * Immutable arguments for an object page: ad id, ad type and URL, with extra event parameters that
 * default to an empty map.
 */
package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.urlcommon.MutableFinnUrl

@StabilityInferred(parameters = 0)
data class RealEstateObjectPageFragmentArguments(
    val adId: AdId,
    val adType: AdType,
    val url: MutableFinnUrl,
    val eventParams: Map<String, String> = emptyMap(),
)
