/*
 * Turns an AppNexus banner slot inflated from XML into an ad loader that reads targeting from
 * AdvertisingData and shows the resulting creative in a bound IBannerContainer. load sets the
 * member and inventory codes, keywords, sizes, demand flags and an AppNexusBannerListener. It then
 * waits for GlimrManager keywords before calling loadAd. handleLoadAdWithLazy instead waits up to
 * two seconds for a lazy-load signal and falls back to a full load. The onAdLoaded,
 * onAdRequestFailed and onLazyAdLoaded methods reset isLoading, swap native tracking, attach the
 * view and resize once layout allows, and recycle tears everything down.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.AdSize
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdEventListener
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.NativeAdSDK
import com.appnexus.opensdk.SDKSettings
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.listeners.AppNexusBannerListener
import com.oblera.nmp.foundation.advertising.banners.listeners.NoOpBannerListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.displayadsconfig.GlimrManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import no.fenrivex.android.util.addTo
import no.ralrizo.search.Vertical
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class AppNexusBannerLoader(context: Context, attrs: AttributeSet) : BannerAdView(context, attrs),
    KoinComponent {

    /** Invoked when the user taps on a native ad. */
    public var adClickedListener: (() -> Unit)? = null

    /**
     * Resolved through Koin on first access, not at construction.
     */
    private val glimrManager by inject<GlimrManager>()
    /**
     * Holds the Glimr and lazy-load subscriptions; clear() empties it, so recycle drops any
     * callbacks still pending.
     */
    private val disposable = CompositeDisposable()
    /**
     * Assigned in init and registered with NativeAdSDK only on the native onAdLoaded path.
     */
    private lateinit var nativeAdEventListener: NativeAdEventListener

    /**
     * Kept so that a container bound later through bindContainer still receives the last loaded
     * creative.
     */
    internal var bannerView: View? = null
    /**
     * Non-null exactly while native tracking is registered on bannerView, which tells later calls
     * whether to unregister.
     */
    private var nativeAdResponse: NativeAdResponse? = null

    /**
     * When null, adding views, collapsing and clearing the loading flag are silently skipped.
     */
    internal var bannerContainer: IBannerContainer<*>? = null

    /**
     * Set in load and cleared by every loaded, failed and lazy-loaded callback, by recycle, and
     * before the timeout fallback reload.
     */
    private var isLoading: Boolean = false

    /**
     * When the view is already laid out with no layout pending, the resize is posted directly;
     * otherwise it waits for the next layout pass. Both paths clear the container's loading flag.
     */
    private fun updateSize(width: Int, height: Int) {
        if (isLaidOut && !isLayoutRequested) {
            post {
                bannerContainer?.setAppNexusLoading(false)

                bannerView?.resizeBannerContainer(width, height)
            }
        } else {
            // Wait for the next layout pass before resizing
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself, so each updateSize call resizes at most once
                    // rather than on every later layout.
                    v.removeOnLayoutChangeListener(this)
                    post() {
                        bannerContainer?.setAppNexusLoading(false)

                        bannerView?.resizeBannerContainer(width, height)
                    }
                }
            })
        }
    }

    /**
     * Passing null forgets the view but does not detach it from the container; clear() removes
     * child views separately.
     */
    private fun setBannerView(view: View?) {
        bannerView = view
        if (view != null) bannerContainer?.addAppNexusBannerView(view)
    }

    init {
        // Layout params are built from the XML attributes this view was inflated with.
        layoutParams = FrameLayout.LayoutParams(context, attrs)
        setClickThroughAction(ANClickThroughAction.OPEN_DEVICE_BROWSER)
        // Both click overloads forward to adClickedListener, and the other native events are
        // ignored.
        nativeAdEventListener = object : NativeAdEventListener {
            override fun onAdWasClicked() {
                adClickedListener?.invoke()
            }

            override fun onAdExpired() {}

            override fun onAdImpression() {
            }

            override fun onAdWasClicked(p0: String?, p1: String?) {
                adClickedListener?.invoke()
            }

            override fun onAdAboutToExpire() {}

            override fun onAdWillLeaveApplication() {
            }
        }
    }

    /**
     * Same checks as load, but it turns on lazy loading first, so a later handleLoadAdWithLazy
     * takes its lazy branch.
     */
    fun prepareLoad(
        data: AdvertisingData,
        infoButtonListener: AdvertInformationButtonListener,
        bannerStyle: BannerStyle,
        isSidebar: Boolean = false,
        searchVertical: Vertical?
    ) {
        // Without AppNexus data, no request is made and the container collapses its slot.
        if (!data.hasAppNexusData) {
            collapseParent()
            return
        }
        enableLazyLoad()
        load(data, infoButtonListener, bannerStyle, isSidebar, searchVertical)
    }

    fun load(
        data: AdvertisingData,
        infoButtonListener: AdvertInformationButtonListener,
        bannerStyle: BannerStyle,
        isSidebar: Boolean = false,
        searchVertical: Vertical?
    ) {
        if (!data.hasAppNexusData) {
            collapseParent()
            return
        }
        // A call made while a request is in flight is dropped, so its data is not applied.
        if (isLoading) return

        isLoading = true

        setInventoryCodeAndMemberID(data.memberId, data.inventoryCode)
        // Each metadata entry adds one keyword, while a reklameApiKeywords key with several values
        // adds one keyword per value under the same key.
        data.metadata.forEach { (key, value) ->
            addCustomKeywords(key, value)
        }
        data.reklameApiKeywords?.forEach { (key, values) ->
            values.forEach { value ->
                addCustomKeywords(key, value)
            }
        }
        // aa-sch-schuserhash	0/1	- aa-sch-schuserhash=1
        // aa-sch-schenvhash	0/1	- aa-sch-schenvhash=1
        getClientKeywords().forEach { (key, value) ->
            addCustomKeywords(key, value)
        }

        // Set the ad sizes supported by this slot
        val adSizes = data.sizes.map { AdSize(it.width, it.height) }
        setAdSizes(ArrayList(adSizes))
        setAllowBannerDemand(data.shouldAllowBanner)
        setAllowNativeDemand(data.shouldAllowNative)
        setAllowVideoDemand(data.shouldAllowVideo)
        setAutoRefreshInterval(data.autoRefreshInterval)
        setShouldServePSAs(data.shouldServePublicServiceAnnouncements)

        // Auto-fitting is off, so the creative's own width and height drive the later updateSize
        // call.
        setExpandsToFitScreenWidth(false)
        setResizeAdToFitContainer(false)

        // The container is passed as a ViewGroup, so a bound container must be a ViewGroup or
        // null.
        setAdListener(
            AppNexusBannerListener(
                this,
                context,
                bannerContainer as ViewGroup?,
                infoButtonListener,
                bannerStyle,
                isSidebar,
                searchVertical,
            )
        )
        // loadAd always runs on the main thread. When the Glimr lookup fails, the ad still loads,
        // just without those keywords.
        glimrManager.checkPermissionAndReturnKeywords(context)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { permissions ->
                    permissions.forEach { (key, values) ->
                        values.forEach { value ->
                            addCustomKeywords(key, value)
                        }
                    }
                    loadAd()
                },
                {
                    loadAd()
                }
            ).addTo(disposable)
    }

    fun handleLoadAdWithLazy(
        data: AdvertisingData,
        isSidebar: Boolean,
        infoButtonListener: AdvertInformationButtonListener,
        bannerStyle: BannerStyle,
        searchVertical: Vertical?
    ) {
        if (!data.hasAppNexusData) {
            collapseParent()
            return
        }

        // The cast assumes load already installed an AppNexusBannerListener. Timeout applies to
        // the gap between emissions, and filter comes after it. For example, a false emitted at
        // 1.5 s followed by silence times out at 3.5 s, which resets isLoading and runs a full
        // load.
        if (isLazyLoadEnabled) {
            (adListener as AppNexusBannerListener)
                .isLazyLoadedObservable()
                .timeout(2, TimeUnit.SECONDS, Schedulers.computation())
                .filter { isLazyLoaded ->
                    isLazyLoaded
                }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loadLazyAd()
                    },
                    {
                        isLoading = false
                        load(data, infoButtonListener, bannerStyle, isSidebar, searchVertical)
                    }
                )
                .addTo(disposable)
        } else {
            load(data, infoButtonListener, bannerStyle, isSidebar, searchVertical)
        }
    }

    /**
     * The view is reattached if an ad was already loaded, so binding works before or after
     * loading.
     */
    fun bindContainer(containerView: IBannerContainer<*>) {
        bannerContainer = containerView
        bannerView?.let {
            containerView.addAppNexusBannerView(it)
        }
    }

    /**
     * Any earlier native tracking is dropped first, and the size is applied only when both
     * creative dimensions are positive.
     */
    fun onAdLoaded(view: View, adView: AdView) {
        isLoading = false

        if (nativeAdResponse != null) {
            NativeAdSDK.unRegisterTracking(bannerView)
            nativeAdResponse = null
        }

        setBannerView(view)

        if (creativeWidth > 0 && creativeHeight > 0) {
            updateSize(creativeWidth, creativeHeight)
        }
    }

    /**
     * The old native tracking is unregistered from the previous bannerView before setBannerView
     * replaces it, and only then is the new view registered.
     */
    fun onAdLoaded(view: View, response: NativeAdResponse) {
        isLoading = false
        if (nativeAdResponse != null) {
            NativeAdSDK.unRegisterTracking(bannerView)
        }
        this.nativeAdResponse = response

        setBannerView(view)

        if (creativeWidth > 0 && creativeHeight > 0) {
            updateSize(creativeWidth, creativeHeight)
        }

        NativeAdSDK.registerTracking(
            response,
            bannerView,
            nativeAdEventListener
        )
    }

    /**
     * A failed request clears the loading flag and collapses the slot instead of leaving empty
     * space.
     */
    fun onAdRequestFailed() {
        isLoading = false
        collapseParent()
    }

    /**
     * Only the loading flag is cleared here; no view or size changes happen.
     */
    fun onLazyAdLoaded() {
        isLoading = false
    }

    /**
     * Forwards host lifecycle events to the SDK view.
     */
    fun onPause() {
        activityOnPause()
    }

    fun onResume() {
        activityOnResume()
    }

    /**
     * Tracking is unregistered while bannerView still points at the tracked view. The no-op
     * listener then makes late SDK callbacks harmless.
     */
    private fun clear() {
        if (nativeAdResponse != null) {
            NativeAdSDK.unRegisterTracking(bannerView)
            nativeAdResponse = null
        }
        setBannerView(null)
        setAdListener(NoOpBannerListener)
        removeAllViews()
        disposable.clear()
    }

    /**
     * destroy runs last, after listeners, views and subscriptions are released.
     */
    fun recycle() {
        isLoading = false
        clear()
        destroy()
    }

    /**
     * Each flag is "1" when any SDK user ID has a source containing that substring. For example,
     * an ID with source "UserHash" alone yields schuserhash=1 and schenvhash=0.
     */
    private fun getClientKeywords(): ArrayList<Pair<String, String>> {
        var keywords = arrayListOf<Pair<String, String>>()

        val anEnvId = SDKSettings.getUserIds().firstOrNull { anan ->
            anan.source.contains("EnvHash")
        }
        val anUserId = SDKSettings.getUserIds().firstOrNull { anan ->
            anan.source.contains("UserHash")
        }
        keywords.add("aa-sch-schuserhash" to (if (anUserId != null) "1" else "0"))
        keywords.add("aa-sch-schenvhash" to (if (anEnvId != null) "1" else "0"))

        return keywords
    }

    private fun collapseParent() {
        bannerContainer?.collapseAppNexus()
    }

    /**
     * Requesting layout on the root can trigger the layout pass that a pending updateSize listener
     * is waiting for.
     */
    fun onVisibleToUser(visible: Boolean) {
        if (visible) {
            bannerView?.rootView?.requestLayout()
        }
    }
}
