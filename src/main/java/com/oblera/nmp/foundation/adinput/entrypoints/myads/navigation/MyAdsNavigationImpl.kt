/*
 * Sends the user from the my-ads screen to other screens through the navigator obtained from the
 * Context. Opening an ad passes an ad-management screen, built from the summary, to the
 * navigator's set. Starting a new ad replaces the NEWAD tab's history instead.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsNavigation
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey

internal class MyAdsNavigationImpl : MyAdsNavigation {

    /**
     * The title and image URL are null when the summary has no data, while adId and adType are
     * always copied across.
     */
    override fun toAdManagement(context: Context, item: AdSummaryResult) {
        context.getNavigator().set(
            context, AdInputScreensFoundation.AdManagement(
                adId = item.id,
                title = item.data?.title,
                imageUrl = item.data?.image,
                adType = item.adType
            )
        )
    }

    override fun toNewAd(context: Context) {
        // The history given for the NEWAD tab holds only the new-ad screen.
        context.getNavigator().setHistory(
            context,
            TabKey.NEWAD,
            listOf(
                AdInputScreensFoundation.NewAd
            )
        )
    }

}
