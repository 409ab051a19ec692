/*
 * Configures the page's share options from whichever source is present, preferring ad view data
 * over object results.
 */
@file:JvmName("ShareUtilKt")

package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.results.ObjectResults
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.nam2data.AdViewData

fun setupSharing(view: MobilityItemPageView?, adViewResult: AdViewData?, objectResults: ObjectResults?) {
    // Ad data wins even when object results exist; its share URL is the web server base followed
    // by the ad id.
    if (adViewResult != null) {
        view?.setupShareOptions(
            adViewResult.meta.adId,
            AppEnvironment.webServer + adViewResult.meta.adId,
            PulseVerticalHelper.verticalFromAdType(adViewResult.ad.adViewType)
        )
    } else {
        // Each guard leaves sharing unset; a null view makes either call a no-op.
        if (objectResults == null) return
        if (!objectResults.hasContent()) return
        if (objectResults.shareLink == null) return

        view?.setupShareOptions(
            objectResults.adId,
            objectResults.shareLink,
            objectResults.pulseVertical()
        )
    }
}
