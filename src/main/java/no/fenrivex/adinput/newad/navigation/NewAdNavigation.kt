/*
 * Declares the screen transitions the new-ad screen can request: opening a market, managing a
 * draft, and listing all ads. Callers may leave out selectedImages, which defaults to an empty
 * list.
 */
package no.fenrivex.adinput.newad.navigation

import android.content.Context
import android.net.Uri
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.adinput.newad.composables.DraftAd

interface NewAdNavigation {
    fun navigateToMarket(
        context: Context,
        market: AdInputMarket,
        isUserVerified: Boolean,
        selectedImages: List<Uri> = emptyList(),
    )
    fun navigateToAdManagement(context: Context, item: DraftAd)
    fun navigateToAllAds(context: Context)
}
