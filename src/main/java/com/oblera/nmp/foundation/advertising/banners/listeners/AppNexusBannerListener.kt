/*
 * Connects AppNexus SDK ad callbacks to AppNexusBannerLoader. When a banner or native ad arrives,
 * it builds a view, attaches the information-button listener and passes the view and the ad to the
 * loader. The isLoaded flag means only the first successful load of either kind reaches the
 * loader. Native responses without an image URL, title or sponsor are dropped. Listed request
 * failures are forwarded to the loader, and lazy-load events are both published on a subject and
 * forwarded.
 */
package com.oblera.nmp.foundation.advertising.banners.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode
import com.oblera.nmp.foundation.advertising.banners.model.BannerViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.AppNexusBannerLoader
import com.oblera.nmp.foundation.advertising.banners.ui.BannerLayoutUtil
import com.oblera.nmp.foundation.advertising.banners.ui.BannerNativeView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.common.model.AdvertNativeViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.ralrizo.search.Vertical

/**
 * Listener for AppNexus banners
 *
 */
internal class AppNexusBannerListener(private var bannerLoader: AppNexusBannerLoader,
                                      private var context: Context,
                                      private val container: ViewGroup?,
                                      private val infoButtonListener: AdvertInformationButtonListener,
                                      private val style: BannerStyle,
                                      private val isSideBar: Boolean,
                                      private val searchVertical: Vertical?
) : AdListener {

    /**
     * Returns whether the banner view is loaded and ready for display.
     */
    var isLoaded: Boolean = false
        /**
         * Set only after a view has been handed to the loader and never reset here, so one
         * listener instance reports at most one load.
         */
        private set
    /**
     * A BehaviorSubject replays its latest value, so a subscriber that arrives after the lazy load
     * still receives true; nothing here ever emits false.
     */
    private val isLazyLoadedSubject = BehaviorSubject.create<Boolean>()

    // Observable that emits true once the ad is lazy loaded.
    fun isLazyLoadedObservable(): Observable<Boolean> = isLazyLoadedSubject

    override fun onAdLoaded(adView: AdView) {
        // A second load, banner or native, is ignored so the loader never receives two views from
        // one listener.
        if (isLoaded) {
            return
        }

        val bannerViewModel = BannerViewModel(adView)
        val view = BannerLayoutUtil
                .createBanner(container, context)
                .setup(bannerViewModel)

        view.setInformationButtonListener(infoButtonListener)

        bannerLoader.onAdLoaded(view, adView)

        // Set after the loader call, so if view creation throws the flag stays false.
        isLoaded = true
    }

    override fun onAdImpression(adView: AdView?) {
        // no-op
    }

    override fun onAdClicked(adView: AdView) {
        // no-op
    }

    override fun onAdClicked(adView: AdView, clickUrl: String) {
        // no-op
    }

    override fun onAdLoaded(response: NativeAdResponse) {
        // An incomplete native response is dropped silently: the loader gets neither onAdLoaded
        // nor onAdRequestFailed, and isLoaded stays false.
        if (isLoaded || !response.hasRequiredFields()) {
            return
        }

        val view = resolveNativeView(response)

        bannerLoader.onAdLoaded(view, response)

        isLoaded = true
    }

    override fun onAdRequestFailed(adView: AdView?, errorCode: ResultCode?) {
        // A null errorCode, or a code not listed below, matches no branch and is ignored.
        when (errorCode?.code) {
            ResultCode.INVALID_REQUEST,
            ResultCode.UNABLE_TO_FILL,
            ResultCode.MEDIATED_SDK_UNAVAILABLE,
            ResultCode.NETWORK_ERROR,
            ResultCode.INTERNAL_ERROR,
            ResultCode.REQUEST_TOO_FREQUENT,
            ResultCode.CUSTOM_ADAPTER_ERROR,
            ResultCode.REQUEST_INTERRUPTED_BY_USER -> {
                bannerLoader.onAdRequestFailed()
            }
        }
    }

    override fun onLazyAdLoaded(adView: AdView?) {
        isLazyLoadedSubject.onNext(true)
        bannerLoader.onLazyAdLoaded()
    }

    override fun onAdExpanded(adView: AdView) {
        // no-op
    }

    override fun onAdCollapsed(adView: AdView) {
        // no-op
    }

    private fun resolveNativeView(
            response: NativeAdResponse
    ): BannerNativeView {

        // Only the exact value "content" selects the deep-integration view model and layout; any
        // other value, including null, gives the standard native banner.
        val isDeepIntegration = response.additionalDescription == "content"

        val viewModel = AdvertNativeViewModel.fromResponse(response, isDeepIntegration, context, searchVertical)

        val view = BannerLayoutUtil
                .createNativeBanner(isDeepIntegration, style, container,
                        LayoutInflater.from(context), isSideBar, searchVertical)

        view.setInformationButtonListener(infoButtonListener)

        view.setup(viewModel)

        return view
    }

    companion object

}

/**
 * All three fields must be non-null and non-empty, so a response with an empty sponsoredBy fails
 * the check.
 */
private fun NativeAdResponse.hasRequiredFields(): Boolean =
        imageUrl.isNotNullOrEmpty() && title.isNotNullOrEmpty() && sponsoredBy.isNotNullOrEmpty()
