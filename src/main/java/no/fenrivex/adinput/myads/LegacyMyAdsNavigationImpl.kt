/*
 * Turns the two my-ads actions into navigator calls: one opens a chosen ad's management screen,
 * the other starts a new ad in the NEWAD tab.
 */
package no.fenrivex.adinput.myads

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsNavigation
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator

/**
 * Navigation out of my ads in the older create-ad graph.
 */
class LegacyMyAdsNavigationImpl : MyAdsNavigation {

    override fun toAdManagement(context: Context, item: AdSummaryResult) {
        // Title and image come from the summary's optional data, so both are null when that data
        // is missing; the ad id is always passed.
        context.getNavigator().set(
            context,
            AdInputScreens.AdManagement(adId = item.id, title = item.data?.title, imageUrl = item.data?.image)
        )
    }

    override fun toNewAd(context: Context) {
        // Unlike set, the new-ad screen is given as the whole history list of the NEWAD tab.
        context.getNavigator().setHistory(context, TabKey.NEWAD, listOf(AdInputScreensFoundation.NewAd))
    }
}
