/*
 * Declares the ways out of the new-ad screen: to all ads, to management of a draft ad, or into a
 * market's ad-creation flow.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.DraftAd

interface NewAdNavigation {
    fun navigateToAllAds(context: Context)
    fun navigateToAdManagement(context: Context, item: DraftAd)
    /**
     * selectedImages defaults to an empty list, so callers without picked images can leave it out.
     */
    fun navigateToMarket(
        context: Context,
        market: AdInputMarket,
        isUserVerified: Boolean,
        selectedImages: List<Uri> = emptyList()
    )
}
