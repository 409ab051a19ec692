package com.oblera.nmp.job.itempage

import com.oblera.nmp.job.itempage.results.ObjectResults
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.nam2data.AdViewData

/**
 * AdViewData wins when present; result is only used when it is null and has content and a share link.
 */
fun setupSharing(view: JobItemPageView?, adViewResult: AdViewData?, result: ObjectResults?) {
    if (adViewResult != null) {
        view?.setupShareOptions(
            adViewResult.meta.adId,
            AppEnvironment.webServer + adViewResult.meta.adId,
            PulseVerticalHelper.verticalFromAdType(adViewResult.ad.adViewType)
        )
    } else if (result != null && result.hasContent() && result.shareLink != null) {
        view?.setupShareOptions(result.adId, result.shareLink, result.pulseVertical())
    }
}
