/*
 * Implements every AdListener callback with an empty body, so any AppNexus ad event passed to it
 * has no effect. Being an object, it is one shared instance with no state.
 */
package com.oblera.nmp.foundation.advertising.banners.listeners

import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode

/** No-operation banner listener */
internal object NoOpBannerListener : AdListener {
    override fun onAdLoaded(adView: AdView?) {}

    override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {}

    override fun onAdExpanded(ad: AdView?) {}

    override fun onAdCollapsed(ad: AdView?) {}

    override fun onAdClicked(adView: AdView?) {}

    override fun onAdClicked(adView: AdView?, clickUrl: String?) {}

    override fun onAdImpression(adView: AdView?) {}

    /**
     * Parameters are nullable, so a null ad or response is accepted without a check.
     */
    override fun onAdLoaded(response: NativeAdResponse?) {}

    override fun onLazyAdLoaded(adView: AdView?) {}
}
