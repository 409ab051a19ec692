/*
 * Loads one banner ad through the ad SDK's web view and reports the result to a BannerListener.
 * load builds a request from the placement config, creates the web view, tracks AD_REQUESTED, adds
 * visibility tracking outside Compose, and starts loading with this object as the handler. The SDK
 * callbacks then either size and publish the view (onAdResponse, then onAdLoaded) or collapse the
 * slot (onFailure, onNoAdResponse), with view work launched on this object's own lifecycle scope.
 * isLoading and isCollapsed are derived from the collapsed flag and bannerView.
 */
package com.oblera.nmp.foundation.advertising.banners.ui.adn

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.adnuntius.android.sdk.AdRequest
import com.adnuntius.android.sdk.AdnuntiusAdWebView
import com.adnuntius.android.sdk.AdnuntiusEnvironment
import com.adnuntius.android.sdk.LoadAdHandler
import com.oblera.nmp.foundation.advertising.banners.listener.BannerListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.tracking.TrackingScope
import com.oblera.nmp.foundation.advertising.banners.ui.BannerContainerHolder
import com.oblera.nmp.foundation.advertising.banners.ui.BannerInterface
import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType
import com.oblera.nmp.foundation.advertising.banners.ui.dpToPx
import com.oblera.nmp.foundation.advertising.banners.ui.trackVisibility
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServer
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementStatus
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingTrackingUseCase
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.atomic.AtomicBoolean

class AdnuntiusBanner(
    private val bannerListener: BannerListener,
    private val bannerContainerHolder: BannerContainerHolder,
    val isCompose: Boolean,
    val objectAdId: Long?,
    val position: Int?,
) : BannerInterface, LoadAdHandler, LifecycleOwner, KoinComponent {

    override var bannerView: View? = null
        private set

    private val bannerMarginContainerType = BannerMarginContainerType.Normal
    /**
     * This object is its own LifecycleOwner, so lifecycleScope work runs only while this registry
     * is alive.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val advertisingTrackingUseCase: AdvertisingTrackingUseCase by inject()
    /**
     * Guards AD_VIEWED so it is tracked at most once per instance, even if visibility callbacks
     * race.
     */
    private val impressionFired = AtomicBoolean(false)
    private val visibilityState = VisibilityState()

    private var collapsed = false
    private var advertisingData: AdvertisingData? = null
    internal var adnuntiusAdView: AdnuntiusAdWebView? = null

    init {
        // Set to STARTED at construction so lifecycleScope launches from the SDK callbacks can run
        // before any host lifecycle exists.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override suspend fun load(
        context: Context,
        advertisingData: AdvertisingData,
        infoButtonListener: AdvertInformationButtonListener,
    ) {
        // A missing placement config, ad config or auId collapses the slot at once; no web view is
        // created and advertisingData stays null.
        val adRequest = createRequest(advertisingData) ?: run {
            collapseParent()
            return
        }

        // Stored only once a request exists, so tracking and visibility checks made earlier see
        // null and do nothing.
        this.advertisingData = advertisingData

        val adView = AdnuntiusAdWebView(context)
        adView.logger.debug = false
        adView.setEnvironment(AdnuntiusEnvironment.production)

        adnuntiusAdView = adView

        trackPlacement(PlacementStatus.AD_REQUESTED, this.advertisingData)

        setupViewabilityTracking(adView)

        adView.loadAd(adRequest, true, this)
    }

    fun createRequest(advertisingData: AdvertisingData): AdRequest? {
        val placementConfig = advertisingData.adnPlacementConfig ?: return null
        val adnConfig = advertisingData.adnConfig ?: return null
        val auId = placementConfig.auId ?: return null

        // Takes the largest width and height across all sizes, e.g. [[320,50],[300,250]] gives 320
        // by 250. Missing entries count as 0, and null or empty sizes give 0.
        val maxW = placementConfig.sizes?.maxOfOrNull { it.getOrNull(0) ?: 0 } ?: 0
        val maxH = placementConfig.sizes?.maxOfOrNull { it.getOrNull(1) ?: 0 } ?: 0

        val adRequest = AdRequest(auId)
            .setWidth(maxW)
            .setHeight(maxH)
            .useCookies(false)

        // Each non-null value in a key's list becomes its own key-value pair. Null lists are
        // skipped, and metadata pairs are added afterwards.
        adnConfig.keyValues?.forEach { (key, values) ->
            values?.filterNotNull()?.forEach { value ->
                adRequest.addKeyValue(key, value)
            }
        }

        advertisingData.metadata.forEach { (key, value) ->
            adRequest.addKeyValue(key, value)
        }

        return adRequest
    }

    fun setupViewabilityTracking(adView: AdnuntiusAdWebView) {
        // In Compose this class attaches no visibility tracking, so AD_VIEWED is not fired from
        // here.
        if (isCompose) return

        adView.trackVisibility(onVisibilityChanged = this::onVisibilityChanged)
    }

    override fun onVisibilityChanged(visiblePercentage: Float) {
        // Any visible share above zero counts as a view, but only after load has stored data.
        if (visiblePercentage > 0f && advertisingData != null) {
            if (impressionFired.compareAndSet(false, true)) {
                trackPlacement(PlacementStatus.AD_VIEWED, advertisingData)
            }
        }

        // Visibility is forwarded to the ad view only once onAdLoaded has published bannerView.
        bannerView?.let {
            adnuntiusAdView?.updateVisibility(visiblePercentage, visibilityState)
        }
    }

    override fun onAdResponse(view: AdnuntiusAdWebView, responseInfo: LoadAdHandler.AdResponseInfo) {
        // AD_LOADED is tracked right away. View setup is launched on lifecycleScope, so it is
        // dropped if destroy has already run.
        trackPlacement(PlacementStatus.AD_LOADED, advertisingData)
        lifecycleScope.launch {
            onAdLoaded(view, responseInfo)
        }
    }

    fun onAdLoaded(adView: AdnuntiusAdWebView, responseInfo: LoadAdHandler.AdResponseInfo) {
        // Prevent long press interaction with the banner.
        adView.disableLongPress()

        bannerListener.onBannerTypeLoaded(bannerMarginContainerType)

        // The response size in dp is converted to pixels, so the view keeps the size the ad server
        // returned.
        val width = adView.context.dpToPx(responseInfo.width)
        val height = adView.context.dpToPx(responseInfo.height)

        val layoutParams = FrameLayout.LayoutParams(
            width,
            height,
            Gravity.CENTER_HORIZONTAL,
        )

        adView.layoutParams = layoutParams

        // bannerView is set before the listener is told, so isLoading is already false when the
        // listener reacts.
        bannerView = adView
        bannerListener.onBannerViewCreated(adView)
    }

    override fun onFailure(view: AdnuntiusAdWebView, errorMessage: String) {
        lifecycleScope.launch {
            collapseParent()
        }
    }

    override fun onNoAdResponse(view: AdnuntiusAdWebView) {
        lifecycleScope.launch {
            collapseParent()
        }
    }

    private fun collapseParent() {
        // Makes isCollapsed true and isLoading false for good, since nothing resets the flag.
        collapsed = true
        bannerListener.onCollapse()
    }

    override val bannerContainerType: BannerMarginContainerType get() = bannerMarginContainerType

    override fun destroy() {
        // DESTROYED cancels pending lifecycleScope jobs, so a late load or collapse callback
        // cannot touch the view afterwards.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED

        bannerView = null
        adnuntiusAdView?.run {
            destroy()
            removeAllViews()
        }

        adnuntiusAdView = null
    }

    /**
     * True from construction until either a view is published or the slot collapses.
     */
    override val isLoading: Boolean get() = !collapsed && bannerView == null

    override val isCollapsed: Boolean get() = collapsed

    private fun trackPlacement(status: PlacementStatus, advertisingData: AdvertisingData?) {
        // Runs on TrackingScope, not the lifecycle scope, so tracking launched before destroy is
        // not cancelled by it. Null data tracks nothing.
        TrackingScope.launch {
            advertisingData?.let {
                advertisingTrackingUseCase.trackPlacements(
                    status,
                    AdServer.ADN,
                    advertisingData,
                    listOf(advertisingData.placementId),
                )
            }
        }
    }

    companion object
}
