/*
 * Supplies an AdListener whose every callback does nothing, for places that must pass a listener
 * but should not react to ad events. As a singleton object, it holds no state and one instance
 * serves all callers.
 */
package no.fenrivex.adout.banners.listeners

import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode

object NoOpBannerListener : AdListener {
    override fun onAdLoaded(adView: AdView?) {}

    override fun onAdLoaded(response: NativeAdResponse?) {}

    override fun onAdRequestFailed(adView: AdView?, errorCode: ResultCode?) {}

    override fun onAdClicked(adView: AdView?) {}

    override fun onAdClicked(adView: AdView?, clickUrl: String?) {}

    override fun onAdExpanded(adView: AdView?) {}

    override fun onAdCollapsed(adView: AdView?) {}

    override fun onAdImpression(adView: AdView?) {}

    override fun onLazyAdLoaded(adView: AdView?) {}
}
