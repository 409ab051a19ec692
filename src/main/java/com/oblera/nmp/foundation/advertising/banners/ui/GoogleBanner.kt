/*
 * Loads one Google Ad Manager banner for a placement and reports its progress to a BannerListener.
 * load builds an AdManagerAdRequest from the placement config, correlator, content URL, targeting,
 * metadata, PPID, experiment assignments and geo keywords, then creates the AdManagerAdView and
 * hands the request to PrebidConfig.attachHeaderBidding, whose callback sends it. The AdListener
 * then either collapses the parent on failure or, on load, sorts the ad into Midscroll or Normal
 * by its size, publishes the view and sets up scroll and resize listeners for midscroll ads. The
 * object is its own LifecycleOwner, set to STARTED in init and DESTROYED in destroy, so collapse
 * work launched on lifecycleScope stops after destroy. The size and scroll hooks read shared
 * fields such as googleAdView, bannerMarginContainerType and parentHeight, and they do nothing
 * until an ad has loaded.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.banners.listener.BannerListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.tracking.TrackingScope
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServer
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementStatus
import com.oblera.nmp.foundation.advertising.data.remote.models.config.hasNative
import com.oblera.nmp.foundation.advertising.displayadsconfig.GlimrManager
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingTrackingUseCase
import com.oblera.nmp.foundation.advertising.prebid.PrebidConfig
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.Experiments
import com.oblera.nmp.foundation.amplitude.getActiveExperiments
import com.oblera.nmp.foundation.amplitude.jsonName
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

/**
 * isCompose decides whether a midscroll ad is wrapped in a FrameLayout, objectAdId overrides the
 * content URL, and position is passed on to header bidding.
 */
class GoogleBanner(
    private val bannerListener: BannerListener,
    private val bannerContainerHolder: BannerContainerHolder,
    val isCompose: Boolean,
    val objectAdId: Long?,
    val position: Int?,
) : BannerInterface, KoinComponent, LifecycleOwner {
    /**
     * Koin resolves these injected dependencies lazily, on first access.
     */
    private val glimrManager: GlimrManager by inject()
    private val pulseTrackerProvider: PulseTrackerProvider by inject()
    private val advertisingTrackingUseCase: AdvertisingTrackingUseCase by inject()
    private val amplitudeUseCase: AmplitudeUseCase by inject()
    private val spidInfo: SpidInfo by inject()
    /**
     * Stays null until onAdLoaded publishes a view; isLoading depends on that.
     */
    override var bannerView: View? = null

    private var googleAdView: AdManagerAdView? = null
    /**
     * Set by onParentHeightUpdated and read later inside the posted resize in
     * initialResizeMidScrollBanner, so a value that arrives before the post runs still wins.
     */
    private var parentHeight: Int? = null
    /**
     * Ensures onVisibilityChanged requests a layout only once, on the first positive visibility.
     */
    private var hasVisibleFired = false
    /**
     * Null until findSpecialPlacements sorts a loaded ad; every midscroll branch checks it.
     */
    private var bannerMarginContainerType: BannerMarginContainerType? = null

    private var collapsed: Boolean = false

    /**
     * Kept so a later registration or destroy can remove the same listener instance.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Written by the header bidding callback before the request is sent, and read in onAdLoaded to
     * decide whether the creative size must be looked up.
     */
    private var isPrebidRequest = false
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val disposable = CompositeDisposable()
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    init {
        // The owner starts as STARTED, and lifecycleScope work is cancelled only once destroy
        // moves it to DESTROYED.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    /**
     * Returns the configured display sizes, plus AdSize.FLUID when the media types include native.
     * For example, two display sizes with native give three sizes, and an empty result makes load
     * collapse.
     */
    private fun getSizes(
        config: GamPlacementConfig,
    ): MutableList<AdSize> {
        val sizes = config.displaySizes().toMutableList()

        if (config.mediaTypes?.hasNative() == true) {
            sizes.add(AdSize.FLUID)
        }

        return sizes
    }

    /**
     * coroutineScope makes load wait for its async children (experiments and keywords) before it
     * returns, and each early return collapses the parent without creating a view.
     */
    override suspend fun load(
        context: Context,
        data: AdvertisingData,
        infoButtonListener: AdvertInformationButtonListener,
    ): Unit = coroutineScope {
        val adBuilder = AdManagerAdRequest.Builder()

        val gamConfig = data.gamConfig
        val gamPlacementConfig = data.gamPlacementConfig

        // Without both configs no request can be built, so the slot is collapsed.
        if (gamPlacementConfig == null || gamConfig == null) {
            collapseParent()
            return@coroutineScope
        }

        val correlator = data.correlator
        if (correlator != null) {
            val extrasBundle = Bundle()
            // The correlator travels as an AdMob network extra, not as custom targeting.
            extrasBundle.putString("correlator", correlator)
            adBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extrasBundle)
        }

        if (AdvertisingSettings.shouldAddGamTestCampaignKeyword()) {
            adBuilder.addCustomTargeting("gamTestCampaign", "true")
        }

        (objectAdId?.let { AppEnvironment.webServer + it } ?: gamConfig.contentUrl)?.let {
            // Uses the web server plus objectAdId when an id is given, and otherwise the config
            // content URL. The result is cut to at most 512 characters.
            adBuilder.setContentUrl(it.take(512))
        }

        gamConfig.targeting?.forEach {
            // Entries with a null key or value are skipped, and null elements are dropped from the
            // value list.
            if (it.key != null && it.value != null) {
                adBuilder.addCustomTargeting(it.key, it.value.filterNotNull())
            }
        }

        // Started early so the lookup runs alongside request building. Any exception is logged and
        // turned into NoActiveExperiments, and the user id part is empty when there is no user id.
        val experimentsDeferred = async {
            try {
                amplitudeUseCase.getExperiments(
                    "sdrn:oblera:environment:${SessionInfo.getVisitorId()}",
                    "sdrn:spid.no:user:${spidInfo.spidUserId?.let { it } ?: ""}",
                )
            } catch (t: Exception) {
                NmpLog.e(this@GoogleBanner, "Failed to get experiments", t)
                Experiments.NoActiveExperiments
            }
        }

        data.metadata.forEach {
            adBuilder.addCustomTargeting(it.key, it.value)
        }

        val sizes = getSizes(gamPlacementConfig)
        val adUnitId = gamPlacementConfig.adUnitId(false)

        // A missing ad unit id or an empty size list collapses the slot instead of loading.
        if (adUnitId == null || sizes.isEmpty()) {
            collapseParent()
            return@coroutineScope
        }

        // The PPID is set on the builder before header bidding builds the final request.
        setupPpid(adBuilder)

        googleAdView = AdManagerAdView(context)
        googleAdView?.let { adView ->
            adView.adUnitId = adUnitId
            adView.setAdSizes(*sizes.toTypedArray())
            // The listener is attached before loadAd, so events from the request are caught.
            setupListener(adView, data)

            // Keywords are fetched in parallel with the experiments, and a failure falls back to
            // an empty map so targeting simply omits them.
            val keywordsDeferred = async {
                try {
                    glimrManager.checkPermissionAndReturnKeywords(context).await()
                } catch (t: Exception) {
                    NmpLog.w(this@GoogleBanner, "Failed to get Glimr keywords", t)
                    mapOf<String, List<String>>()
                }
            }

            val experiments = try {
                experimentsDeferred.await()
            } catch (t: Exception) {
                NmpLog.e(this@GoogleBanner, "Failed to get experiments", t)
                Experiments.NoActiveExperiments
            }
            val keywords = keywordsDeferred.await()

            val activeExperiments = experiments.getActiveExperiments()

            if (activeExperiments.isNotEmpty()) {
                // Each active experiment becomes "name-value" from the jsonName of key and value,
                // for example key "a" and value "b" give "a-b".
                val experimentList = activeExperiments.map { entry ->
                    val parameterName = entry.key.jsonName
                    val value = entry.value.jsonName
                    "$parameterName-$value"
                }
                adBuilder.addCustomTargeting("experiments", experimentList)
            }

            if (keywords.isNotEmpty()) {
                NmpLog.d(this@GoogleBanner, "Success getting keywords $keywords")
                // Only the "no-sno-geo" keyword list is forwarded, under the key "glimr_geo".
                keywords["no-sno-geo"]?.let {
                    adBuilder.addCustomTargeting("glimr_geo", it)
                }
            }
            loadAd(adView, adBuilder, sizes, data)
        }
    }

    @SuppressLint("MissingPermission")
    private fun loadAd(
        adView: AdManagerAdView,
        adRequestBuilder: AdManagerAdRequest.Builder,
        sizes: MutableList<AdSize>,
        data: AdvertisingData,
    ) {
        // Header bidding may add its own targeting to the builder. The request is built only
        // inside the callback, so it includes those keys.
        PrebidConfig.attachHeaderBidding(
            adView.adUnitId,
            adRequestBuilder,
            sizes,
            { prebidRequest ->
                isPrebidRequest = prebidRequest
                val adManagerAdRequest = adRequestBuilder.build()
                val hbPricePoint = adManagerAdRequest.customTargeting.getString("hb_pb")
                val hbBidder = adManagerAdRequest.customTargeting.getString("hb_bidder")

                // AD_REQUESTED is tracked just before the request is sent.
                trackPlacement(
                    PlacementStatus.AD_REQUESTED,
                    data,
                )

                adView.loadAd(adManagerAdRequest)
            },
            data,
            position,
            pulseTrackerProvider.getAdformPpids(),
        )
    }

    private fun setupListener(adView: AdManagerAdView, data: AdvertisingData) {
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            // Every failure collapses the parent. The codes in the first group are logged, the
            // second group is also reported as a critical exception, and any other code collapses
            // without logging.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                val errorCode = adError.code
                when (errorCode) {
                    0,
                    8,
                    10,
                    -> {
                        NmpLog.e(this, "Failed to load google ad ${adError.message}", adError)
                        collapseParent()
                    }
                    1,
                    11,
                    512,
                    -> {
                        NmpLog.e(this, "Failed to load google ad ${adError.message}", adError)
                        AssertUtils.sendCriticalException(Exception("Failed to load google ad ${adError.message}"))
                        collapseParent()
                    }
                    else -> {
                        collapseParent()
                    }
                }
            }

            override fun onAdImpression() {
                // The impression maps to AD_VIEWED tracking.
                trackPlacement(PlacementStatus.AD_VIEWED, data)
            }

            override fun onAdLoaded() {
                trackPlacement(PlacementStatus.AD_LOADED, data)

                // For header bidding responses the creative size is looked up, and on success the
                // view is resized to exactly that width and height. Both outcomes go on to the
                // class's onAdLoaded(adView), which the argument picks over the listener's own
                // no-argument method.
                if (isPrebidRequest) {
                    AdViewUtils.findPrebidCreativeSize(
                        adView,
                        object : AdViewUtils.PbFindSizeListener {
                            override fun success(width: Int, height: Int) {
                                adView.setAdSizes(AdSize(width, height))
                                onAdLoaded(adView)
                            }

                            override fun failure(error: PbFindSizeError) {
                                onAdLoaded(adView)
                            }
                        },
                    )
                } else {
                    onAdLoaded(adView)
                }
            }

            override fun onAdOpened() {
            }
        }
    }

    private fun trackPlacement(placementStatus: PlacementStatus, advertisingData: AdvertisingData) {
        // Tracking is fire-and-forget on TrackingScope and is not tied to this banner's lifecycle.
        TrackingScope.launch {
            advertisingTrackingUseCase.trackPlacements(
                placementStatus,
                AdServer.GAM,
                advertisingData,
                listOf(advertisingData.placementId),
            )
        }
    }

    private fun setupPpid(adRequestBuilder: AdManagerAdRequest.Builder) {
        val deltaPpids = pulseTrackerProvider.getDeltaPpids()

        // ppid1 is preferred and ppid2 used only when ppid1 is null. The let returns Unit, so a
        // set id ends the elvis chain, and only when both are null is the missing PPID logged.
        deltaPpids?.ppid1?.let {
            adRequestBuilder.setPublisherProvidedId(it)
        } ?: deltaPpids?.ppid2?.let {
            adRequestBuilder.setPublisherProvidedId(it)
        } ?: NmpLog.i(this, "Ppid is missing")
    }

    private fun onAdLoaded(adView: AdManagerAdView) {
        disableLongPress(adView)
        // The ad is sorted first, because the wrapping and midscroll steps below depend on
        // bannerMarginContainerType.
        findSpecialPlacements(adView)

        // A midscroll ad outside Compose is detached from any previous parent and wrapped in a
        // FrameLayout. That wrapper becomes adView.parent, which the scroll listener translates.
        val view = if (bannerMarginContainerType is BannerMarginContainerType.Midscroll && !isCompose) {
            FrameLayout(adView.context).apply {
                (adView.parent as? ViewGroup)?.removeView(adView)
                addView(adView)
            }
        } else {
            adView
        }
        bannerView = view

        bannerListener.onBannerViewCreated(view)

        adView.contentDescription = adView.context.getString(R.string.accessibility_ad)

        // Setup scroll listener and scaling
        if (bannerMarginContainerType is BannerMarginContainerType.Midscroll) {
            // For midscroll ads, a script in the ad's web view sets a render mode and the app's
            // store URL on a global object, and the callback ignores the result.
            adView.findWebView()?.evaluateJavascript(
                "var adnm = adnm || {};" +
                    "adnm.renderMode = 'BANNER';" +
                    "adnm.appName =" + " \"https://play.google.com/store/apps/details?id=" +
                    "${AppVersion.getPackageName()}" + "\";",
            ) { _ -> }

            addMidScrollObserver(adView)
        }

        // Installs the one-shot midscroll resize, which does nothing for Normal ads.
        updateInitialValues()
    }

    override fun updateInitialValues() {
        if (bannerMarginContainerType is BannerMarginContainerType.Midscroll) {
            googleAdView?.let {
                initialResizeMidScrollBanner(it)
            }
        }
    }

    private fun addMidScrollObserver(adView: AdManagerAdView) {
        val screenWidth = adView.resources.displayMetrics.widthPixels
        // Any earlier listener is removed first, so repeated loads do not stack observers.
        scrollChangedListener?.let { adView.viewTreeObserver?.removeOnScrollChangedListener(it) }
        val listener = ViewTreeObserver.OnScrollChangedListener {
            // With the FrameLayout wrapper this is the wrapper. Otherwise it is whatever holds the
            // ad view.
            val container = adView.parent as View?
            val parent = bannerContainerHolder.bannerContainer

            // No banner container, or one that is not a View, means this scroll event is skipped.
            val parentView = parent as? View ?: return@OnScrollChangedListener
            (parentView.parent as View?)?.let {
                bannerMarginContainerType?.updateSideMargins(
                    parentView,
                    screenWidth,
                )

                // The offset is the grandparent's top plus the container's top, and the wrapper is
                // moved up by that much. For example, tops of 100 and 50 give translationY -150.
                var offset = 0
                offset += it.top
                offset += parentView.top

                container?.translationY = -offset.toFloat()
            }
        }
        scrollChangedListener = listener
        adView.viewTreeObserver?.addOnScrollChangedListener(listener)
    }

    private fun findSpecialPlacements(adView: AdManagerAdView) {
        val adSize = adView.adSize

        // Only an ad size of exactly 300 by 240 counts as Midscroll, and any other size, including
        // null, counts as Normal.
        bannerMarginContainerType = if (adSize != null && adSize.width == 300 && adSize.height == 240) {
            BannerMarginContainerType.Midscroll
        } else {
            BannerMarginContainerType.Normal
        }
        bannerListener.onBannerTypeLoaded(bannerMarginContainerType)
    }

    private fun collapseParent() {
        // Launched on lifecycleScope, so onCollapse runs on the main thread and never after
        // destroy.
        lifecycleScope.launch {
            collapsed = true
            bannerListener.onCollapse()
        }
    }

    override fun destroy() {
        // DESTROYED cancels lifecycleScope first. The scroll listener is then removed while
        // googleAdView is still set, since removing it needs that view.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        bannerView = null
        scrollChangedListener?.let { googleAdView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
        googleAdView?.destroy()
        googleAdView?.removeAllViews()
        googleAdView = null
        disposable.clear()
    }

    override fun updateLayout() {
        // Asks the whole view hierarchy to lay out again, not just the ad.
        googleAdView?.rootView?.requestLayout()
    }

    override fun onTopYChanged(topY: Float) {
        bannerMarginContainerType?.onTopYChanged(bannerView, topY)
    }

    override fun onVisibilityChanged(percentage: Float) {
        // Fires only after a view exists, on the first positive percentage.
        if (bannerView != null && !hasVisibleFired && percentage > 0f) {
            hasVisibleFired = true
            googleAdView?.rootView?.requestLayout()
        }
    }

    override val bannerContainerType: BannerMarginContainerType? get() {
        return bannerMarginContainerType
    }

    override fun onParentHeightUpdated(parentHeight: Int) {
        // The height is stored even when no resize happens now, so the initial midscroll resize
        // can use it later.
        this.parentHeight = parentHeight

        if (bannerMarginContainerType is BannerMarginContainerType.Midscroll) {
            // A resize happens only when the published view is the ad view itself, that is when no
            // FrameLayout wrapper was added, and the height is positive.
            if (parentHeight > 0 && bannerView is AdManagerAdView) {
                googleAdView?.let { adView ->
                    // -1 stretches the ad to the full width
                    adView.setAdSizes(AdSize(-1, adView.context.pxToDp(parentHeight)))
                }
            }
        }
    }

    /**
     * Adds a layout listener that, once a web view is present in the ad, disables its zoom and
     * scroll bars and overrides the ad size with the measured height.
     */
    private fun initialResizeMidScrollBanner(adView: AdManagerAdView) {
        adView.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Returns and keeps listening until a web view exists, so the resize retries
                    // on later layouts.
                    val webView = adView.findWebView() ?: return
                    val recyclerView = adView.findFirstRecyclerView()
                    val parentHeightCorrect = recyclerView?.height ?: 0

                    // The base height is the height of the first RecyclerView found in the ad, or,
                    // when there is none or it is 0, the screen height minus margin_medium. For
                    // example, 2000 px minus a 32 px margin gives 1968.
                    var baseHeight = if (parentHeightCorrect == 0) {
                        adView.resources.displayMetrics.heightPixels - adView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
                    } else {
                        parentHeightCorrect
                    }

                    if (baseHeight > 0) {
                        webView.settings.setSupportZoom(false)
                        webView.isHorizontalScrollBarEnabled = false
                        webView.isVerticalScrollBarEnabled = false

                        adView.post {
                            // A nonzero parentHeight, read when the post runs, takes priority over
                            // baseHeight.
                            val height = if (parentHeight == null || parentHeight == 0) baseHeight else parentHeight ?: 0
                            val midscrollBanner = AdSize(-1, adView.context.pxToDp(height))
                            adView.setAdSizes(midscrollBanner)
                        }

                        // Removed only after a successful resize setup, which makes the adjustment
                        // one-shot.
                        adView.removeOnLayoutChangeListener(this)
                    }
                }
            },
        )
    }

    override val isLoading: Boolean get() {
        // A collapsed banner never counts as loading, and otherwise it is loading until bannerView
        // is set.
        if (collapsed) return false
        return bannerView == null
    }

    override val isCollapsed: Boolean get() {
        return collapsed
    }

    companion object
}
