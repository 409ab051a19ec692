/*
 * Turns ad SDK callbacks into banner views and hands them to a BannerLoader. A standard-ad or
 * native-ad load builds the matching view, attaches the info button listener and passes it to
 * bannerLoader.updateContainer. The shared isLoaded flag lets only the first accepted load of
 * either kind through. A no-fill failure hides the container when it is an AppNexusBannerView.
 * Lazy-load events go into a subject that callers observe.
 */
package no.fenrivex.adout.banners.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode
import com.oblera.nmp.android.log.NmpLog

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.adout.banners.model.BannerViewModel
import no.fenrivex.adout.banners.ui.AppNexusBannerView
import no.fenrivex.adout.banners.ui.BannerLayoutUtil
import no.fenrivex.adout.banners.ui.BannerLoader
import no.fenrivex.adout.banners.ui.BannerNativeView
import no.fenrivex.adout.banners.ui.BannerStyle
import no.fenrivex.adout.common.listeners.AdvertInformationButtonListener
import no.fenrivex.adout.common.model.AdvertNativeViewModel
import no.fenrivex.kotlinext.isNotNullOrEmpty

class BannerListener(
    private var bannerLoader: BannerLoader,
    private var context: Context,
    private val container: ViewGroup?,
    private val contentIdentifier: String,
    private val infoButtonListener: AdvertInformationButtonListener,
    private val style: BannerStyle,
    private val isSideBar: Boolean,
) : AdListener {

    /**
     * Set to true after the first accepted load and never reset here, so later load callbacks on
     * this listener are ignored.
     */
    var isLoaded: Boolean = false
        private set

    val isLazyLoadedObservable: Observable<Boolean>
        get() = isLazyLoadedSubject

    /**
     * A BehaviorSubject replays its latest value, so a subscriber that attaches after
     * onLazyAdLoaded still gets true; before that, subscribers get nothing.
     */
    private val isLazyLoadedSubject = BehaviorSubject.create<Boolean>()

    override fun onAdLoaded(adView: AdView) {
        if (!isLoaded) {
            val bannerViewModel = BannerViewModel(adView)
            val banner = BannerLayoutUtil.createBanner(container, context).setup(bannerViewModel)
            banner.informationButtonListener = infoButtonListener
            bannerLoader.updateContainer(banner, adView)
            isLoaded = true
        }
    }

    override fun onAdLoaded(response: NativeAdResponse) {
        // A native response missing an image, icon, title or sponsor is dropped without setting
        // isLoaded, so a later response can still fill the slot.
        if (!isLoaded && response.hasRequiredFields()) {
            val nativeBanner = resolveNativeView(response)
            bannerLoader.updateContainer(nativeBanner, response)
            isLoaded = true
        }
    }

    override fun onAdRequestFailed(adView: AdView?, errorCode: ResultCode?) {
        // Hide the banner slot on object pages when no ad could fill it
        if (errorCode.isNoBid() && isObjectPage()) {
            container?.visibility = View.GONE
        }
    }

    override fun onAdClicked(adView: AdView) {}

    override fun onAdClicked(adView: AdView, clickUrl: String) {}

    override fun onAdExpanded(adView: AdView) {}

    override fun onAdCollapsed(adView: AdView) {}

    override fun onAdImpression(adView: AdView?) {}

    override fun onLazyAdLoaded(adView: AdView?) {
        NmpLog.d(this, "INSIDE onLazyAdLoaded")
        isLazyLoadedSubject.onNext(true)
    }

    private fun resolveNativeView(response: NativeAdResponse): BannerNativeView {
        // This decides the layout from the response text matching contentIdentifier, not from the
        // container type that isObjectPage() checks.
        val isObjectPage = response.additionalDescription == contentIdentifier
        val viewModel = AdvertNativeViewModel.fromResponse(response, isObjectPage, context)

        return BannerLayoutUtil.createNativeBanner(
            isObjectPage,
            style,
            container,
            LayoutInflater.from(context),
            isSideBar
        ).apply {
            informationButtonListener = infoButtonListener
            setup(viewModel)
        }
    }

    private fun isObjectPage() = container is AppNexusBannerView

    /**
     * A null error code counts as not no-bid, because null?.code is null and never equals
     * UNABLE_TO_FILL.
     */
    private fun ResultCode?.isNoBid() = this?.code == ResultCode.UNABLE_TO_FILL
}

private fun NativeAdResponse.hasRequiredFields() =
    imageUrl.isNotNullOrEmpty() && iconUrl.isNotNullOrEmpty() && title.isNotNullOrEmpty() && sponsoredBy.isNotNullOrEmpty()
