/*
 * Configures an AppNexus banner ad view from AppNexusData and hosts the rendered creative inside a
 * separately bound IBannerContainer. A load call applies GDPR consent, member and inventory codes,
 * keywords, sizes and demand flags, installs a BannerListener, then waits for GlimrManager's
 * keywords before calling loadAd on success or error. The updateContainer overloads receive the
 * rendered view, and the bannerView setter forwards it to the container. Native responses are
 * registered with NativeAdSDK and unregistered when replaced or cleared. recycle tears the view
 * down and disposes every subscription.
 */
package no.fenrivex.adout.banners.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.ANGDPRSettings
import com.appnexus.opensdk.AdSize
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.NativeAdSDK
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.adout.banners.IBannerContainer
import no.fenrivex.adout.banners.listeners.BannerListener
import no.fenrivex.adout.banners.listeners.NoOpBannerListener
import no.fenrivex.adout.banners.model.AppNexusData
import no.fenrivex.adout.common.listeners.AdvertInformationButtonListener
import no.fenrivex.adout.displayadsconfig.GlimrManager
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.Convert
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

@SuppressLint("ViewConstructor")
class BannerLoader @JvmOverloads constructor(context: Context, attrs: AttributeSet) : BannerAdView(context, attrs),
    KoinComponent {

    private val glimrManager: GlimrManager by inject()
    /**
     * Disposed in clear; a disposed CompositeDisposable disposes anything added later straight
     * away, so a recycled loader cannot complete another keyword lookup.
     */
    private val disposable = CompositeDisposable()

    /**
     * Non-null only while a native creative's tracking is registered against bannerView, and used
     * as the signal that it must be unregistered.
     */
    private var nativeAdResponse: NativeAdResponse? = null
    private var bannerContainer: IBannerContainer<*>? = null
    /**
     * A non-null view is pushed into the container immediately, and bindContainer covers a view
     * that arrives first; setting null only clears the field and leaves the container untouched.
     */
    private var bannerView: View? = null
        set(value) {
            field = value
            value?.let { bannerContainer?.addBannerView(it) }
        }

    /**
     * Layout params come from the XML attributes so that updateSize always has params to resize.
     */
    init {
        layoutParams = FrameLayout.LayoutParams(context, attrs)
        clickThroughAction = ANClickThroughAction.OPEN_DEVICE_BROWSER
    }

    /**
     * Lazy loading must be enabled before the request is configured and sent.
     */
    fun prepareLoad(
        data: AppNexusData,
        infoButtonListener: AdvertInformationButtonListener,
        bannerStyle: BannerStyle,
        isSidebar: Boolean = false
    ) {
        enableLazyLoad()
        load(data, infoButtonListener, bannerStyle, isSidebar)
    }

    fun load(
        data: AppNexusData,
        infoButtonListener: AdvertInformationButtonListener,
        bannerStyle: BannerStyle,
        isSidebar: Boolean = false
    ) {
        val builder = this

        // Consent is applied before any request, and only when a consent string is present.
        setGdprConsent(data.consentString)
        builder.setInventoryCodeAndMemberID(data.memberId, data.inventoryCode)
        data.metadata.forEach {
            builder.addCustomKeywords(
                it.key,
                it.value
            )
        }
        // Each value becomes its own pair, so key "k" with ["a","b"] adds k=a and k=b.
        data.reklameApiKeywords?.forEach {
            for (value in it.value) {
                builder.addCustomKeywords(
                    it.key,
                    value
                )
            }
        }
        builder.setAdSizes(
            ArrayList(data.sizes.map {
                AdSize(
                    it.width,
                    it.height
                )
            })
        )
        builder.setAllowBannerDemand(data.shouldAllowBanner)
        builder.setAllowNativeDemand(data.shouldAllowNative)
        builder.allowVideoDemand = data.shouldAllowVideo
        builder.autoRefreshInterval = data.autoRefreshInterval
        builder.setShouldServePSAs(data.shouldServePublicServiceAnnouncements)
        // Resizing is done here instead, from the creative size in updateContainer.
        builder.setExpandsToFitScreenWidth(false)
        builder.setResizeAdToFitContainer(false)

        //Register callback to listen for events
        builder.adListener =
            BannerListener(
                builder,
                context,
                bannerContainer as ViewGroup?,
                data.contentIdentifier,
                infoButtonListener,
                bannerStyle,
                isSidebar
            )

        // loadAd is called on both paths, so a failed keyword lookup still loads an ad, just
        // without these keywords; results are observed on the main thread because the view is
        // modified.
        glimrManager.checkPermissionAndReturnKeywords(LocationProviderImpl(context))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                NmpLog.d(this, "Success getting keywords $it")
                for ((key, listValue) in it) {
                    for (value in listValue) {
                        addCustomKeywords(key, value)
                    }
                }
                builder.loadAd()
            }, {
                NmpLog.d(this, it)
                builder.loadAd()
            }).addTo(disposable)
    }

    /**
     * Needs load to have installed a BannerListener first. The timeout restarts on every emission,
     * so false at 1.5 s then true at 3 s still calls loadLazyAd, while 2 s of silence or an error
     * falls back to a full load.
     */
    fun handleLoadAdWithLazy(
        data: AppNexusData,
        isSidebar: Boolean,
        infoButtonListener: AdvertInformationButtonListener,
        bannerStyle: BannerStyle
    ) {
        if (isLazyLoadEnabled) {
            (adListener as BannerListener).isLazyLoadedObservable
                .timeout(2L, TimeUnit.SECONDS)
                .filter { isLazyLoaded -> isLazyLoaded }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadLazyAd()
                }, { _ ->
                    load(data, infoButtonListener, bannerStyle, isSidebar)
                }).addTo(disposable)
        } else {
            load(data, infoButtonListener, bannerStyle, isSidebar)
        }
    }

    /**
     * The container may be bound before or after the view arrives; a view that is already present
     * is added here.
     */
    fun bindContainer(containerView: IBannerContainer<*>) {
        bannerContainer = containerView
        bannerView?.let { containerView.addBannerView(it) }
    }

    /**
     * A native creative that is being replaced by a banner is untracked first. The size is applied
     * only when both creative dimensions are known, e.g. 300x250 dp is converted to pixels.
     */
    fun updateContainer(view: View, adView: AdView) {
        if (nativeAdResponse != null) {
            NativeAdSDK.unRegisterTracking(this.bannerView)
            nativeAdResponse = null
        }

        this.bannerView = view

        if (creativeWidth > 0 && creativeHeight > 0) {
            updateSize(creativeWidth, creativeHeight)
        }
    }

    /**
     * The previous native creative is untracked before the new response and view replace it, so
     * only one view is tracked at a time.
     */
    fun updateContainer(view: View, response: NativeAdResponse) {
        if (nativeAdResponse != null) {
            NativeAdSDK.unRegisterTracking(this.bannerView)
        }
        this.nativeAdResponse = response
        this.bannerView = view
        NativeAdSDK.registerTracking(response, this.bannerView, null)
    }

    /**
     * Tracking is removed before bannerView is nulled because unRegisterTracking needs the view.
     * The no-op listener means that late SDK callbacks do nothing.
     */
    private fun clear() {
        if (nativeAdResponse != null) {
            NativeAdSDK.unRegisterTracking(bannerView)
            nativeAdResponse = null
        }
        bannerView = null
        setAdListener(NoOpBannerListener)
        removeAllViews()
        disposable.dispose()
    }

    /**
     * The SDK's destroy hooks run around clear, which drops the views, listener and subscriptions.
     */
    fun recycle() {
        activityOnDestroy()
        clear()
        destroy()
    }

    /**
     * Arguments are in dp; nothing happens when there are no layout params.
     */
    private fun updateSize(width: Int, height: Int) {
        layoutParams?.let {
            it.width = Convert.dpToPixels(context, width)
            it.height = Convert.dpToPixels(context, height)

            invalidate()
            requestLayout()
        }
    }

    /**
     * A null or empty string leaves the SDK's GDPR settings exactly as they were; consent is never
     * turned off here.
     */
    private fun setGdprConsent(consentString: String?) {
        if (!consentString.isNullOrEmpty()) {
            ANGDPRSettings.setConsentRequired(context, true)
            ANGDPRSettings.setConsentString(context, consentString)
        }
    }
}
