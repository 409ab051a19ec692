/*
 * Sets up sharing on the page view from ad view data when present, otherwise from object results;
 * with a null view, nothing happens.
 */
package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.realestate.itempage.results.ObjectResults
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.nam2data.AdViewData

fun setupSharing(
    view: RealestateItemPageView?,
    adViewResult: AdViewData?,
    objectResults: ObjectResults?
) {
    when {
        adViewResult != null -> {
            val adId = adViewResult.meta.adId
            // The ad id is appended directly to the web server address, and no separator is added
            // here.
            val shareLink = AppEnvironment.webServer + adId
            view?.setupShareOptions(adId, shareLink, PulseVerticalHelper.verticalFromAdType(adViewResult.ad.adViewType))
        }
        objectResults == null || !objectResults.hasContent() || objectResults.shareLink == null -> {
        }
        else -> view?.setupShareOptions(objectResults.adId, objectResults.shareLink, objectResults.pulseVertical())
    }
}
