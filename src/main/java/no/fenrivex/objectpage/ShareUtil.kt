/*
 * Sets up the page's share options from whichever data is available. Ad view data wins and builds
 * the link from the web server base plus the ad id. Otherwise object results are used only when
 * they have content and a share link.
 */
package no.fenrivex.objectpage

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.results.ObjectResults

fun setupSharing(view: ObjectPageView?, adViewResult: AdViewData?, objectResults: ObjectResults?) {
    if (adViewResult == null) {
        if (objectResults == null || !objectResults.hasContent()) return else if (objectResults.shareLink == null) return
        view?.setupShareOptions(
            objectResults.adId,
            objectResults.shareLink,
            objectResults.pulseVertical(),
        )
    } else {
        view?.setupShareOptions(
            adViewResult.meta.adId,
            AppEnvironment.webServer + adViewResult.meta.adId,
            PulseVerticalHelper.verticalFromAdType(adViewResult.ad.adViewType),
        )
    }
}
