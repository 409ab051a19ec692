/*
 * Shows a job ad page as a recycler of recommendations, with the inflated ad body placed inside it
 * as one nested item. onCreate builds the body container and the DiscoverView, then hands the view
 * to the presenter. renderObjectPage picks a layout for the ad type and inflates it. It fills
 * aggregated-job fields, wires the contact button, and either shows preloaded recommendations or
 * requests new ones. Each scroll writes the list position into presenter.state, and render
 * restores it once. Toolbar and progress bar come from provider lambdas that throw until assigned,
 * and onDetachedFromWindow undoes what onCreate attached.
 */
package com.oblera.nmp.job.itempage

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.banners.ui.setupAudienceTracking
import no.fenrivex.objectpage.description.DescriptionView
import com.oblera.nmp.job.itempage.job.keyinfo.JobKeyInfoBottomView
import com.oblera.nmp.job.itempage.results.AdditionalLink
import no.fenrivex.sharedbap.composables.MetadataTable

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.showError
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Meta
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

/**
 * onCreate must run before any other member that touches discoverView or objectPageBody, because
 * both are lateinit and are only assigned there.
 */
class JobItemPageView(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs),
    ViewLifecycle {

    // Prefer the presenter from the context's Koin scope, fall back to the root scope
    private val presenter: JobItemPagePresenter by lazy {
        // Resolved on first access, which is the takeView call in onCreate; the root scope is used
        // only when the context yields no scope.
        context.getKoinScope()?.get<JobItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * GlobalContext.get() runs while the delegate is created, at construction, so Koin must
     * already be started; the helper itself is fetched lazily on first track call.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }

    /**
     * Found by id in this view's layout; onCreate adds the DiscoverView's recycler to it as its
     * child.
     */
    private val discoverViewWrapper: FrameLayout by ViewUtil.find(this, R.id.object_page_body_scoll_view_wrapper)
    private lateinit var discoverView: DiscoverView
    private lateinit var objectPageBody: LinearLayout

    /**
     * Faded out at the start of every render and handed to showError when an ad type is
     * unsupported.
     */
    val emptyStateLayout: EmptyStateLayout by ViewUtil.find(this, R.id.object_page_empty_state_layout)
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<Auth>() }
    }
    private lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler
    private val discoverViewFactory: DiscoverViewFactory by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<DiscoverViewFactory>() }
    }

    /**
     * Stays null until setupFavourites finds the favourite menu item, so updateFavoriteVertical
     * does nothing before that.
     */
    private var favoritesActionProvider: FavoritesActionProvider? = null

    /**
     * Must be assigned before setupToolbar, setupFavourites, setupShareOptions, renderObjectPage
     * or showUnsupportedObjectError run, or they throw.
     */
    var getToolbar: () -> FinnToolbar = {
        throw IllegalStateException("Toolbar provider not set")
    }
    /**
     * Read by renderObjectPage to hide the progress bar and by showUnsupportedObjectError to
     * replace it with the empty state.
     */
    var getProgressBar: () -> FrameLayout = {
        throw IllegalStateException("Progressbar provider not set")
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Keeps presenter.state.scrollViewState current. Render clears it after restoring, and
            // the next scroll fills it again.
            presenter.state.scrollViewState = discoverView.listviewState
        }
    }

    /**
     * Order matters: the body must exist before the factory gets it as the nested item, and
     * takeView comes only after discoverView and the snackbar handler are assigned.
     */
    override fun onCreate() {
        objectPageBody = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        // Read from resources, so the value can differ per configuration; render reads it again
        // for that reason.
        val columns = resources.getInteger(no.fenrivex.dna.R.integer.object_page_job_recommendation_columns)
        discoverView = discoverViewFactory.createDiscoverViewWithScrollTracking(
            parent = discoverViewWrapper,
            columns = columns,
            nestedItems = NestedItems.SingleItem(objectPageBody),
            onItemClicked = { presenter.openAd(it.id.toLong()) },
        )
        // The recycler becomes the only scrolling surface, and the ad body scrolls inside it as a
        // single item.
        discoverViewWrapper.addView(discoverView.toRecyclerView())

        favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(objectPageBody)
        presenter.takeView(this)
        discoverView.toRecyclerView().addOnScrollListener(scrollListener)
    }

    fun setupToolbar() {
        getToolbar().inflateMenu(R.menu.object_page_menu)
    }

    /**
     * Guarded by the body's child count: once a layout has been inflated, later calls return at
     * once, so a second render never stacks a duplicate page.
     */
    fun renderObjectPage(
        result: AdMetaData?,
        adViewData: AdViewData?,
        animate: Boolean,
        recommendations: DiscoveryResult? = null,
        loadRecommendations: Boolean = true,
        additionalLinks: List<AdditionalLink>?,
    ) {
        // Prevent unnecessary duplicate render
        if (objectPageBody.childCount > 0) return

        // TODO: How do we support no results more properly? -1 is probably not the best approach
        @Suppress("NullableToStringCall")
        val adId = result?.adId ?: adViewData?.meta?.adId ?: -1L
        // Each value prefers result and falls back to adViewData. For example, with result null
        // and meta.adId 42, adId is 42; if both are missing, adId is -1 and adType may be null.
        val adType = result?.adType ?: adViewData?.ad?.adViewType
        val vertical = result?.vertical ?: PulseVerticalHelper.verticalFromAdType(adType).vertical

        // Remove no results layout
        FinnAnimation(emptyStateLayout).fadeOut().start()

        // AdConfig maps the ad type to a layout id and an optional plugin, and a layout id of -1
        // marks the type as unsupported.
        val (layoutId, plugin) = AdConfig[adType]

        if (layoutId == -1) {
            // Returns before anything is inflated, so the body keeps zero children and a later
            // render call can still try again.
            showUnsupportedObjectError(
                fallbackUrl = presenter.webUrl,
                errorCode = 501,
            )
            return
        }

        // Inflate the entire object page
        objectPageBody.isVisible = true
        // Passing the body as root attaches the inflated views to it, which raises childCount
        // above zero and arms the duplicate-render guard.
        inflate(context, layoutId, objectPageBody)
        plugin?.afterInflate(objectPageBody)
        requestLayout()

        (adViewData?.ad as? AggregatedJobAdResponse)?.let { ad ->
            adViewData?.meta?.let { meta ->
                handleAggregatedJobAd(ad, meta)
            }
        }

        // Deferred until after layout. The button may be absent from the inflated layout, hence
        // the null-safe calls.
        ViewUtil.afterLayout(this) {
            val button = objectPageBody.findViewById<Button>(no.fenrivex.user.R.id.object_page_send_message_button)
            // Hidden when the presenter reports the ad as the user's own; otherwise a click calls
            // openContact with 0.
            if (presenter.isMyOwnAd(presenter.adLoginId)) {
                button?.isVisible = false
            } else {
                button?.isVisible = true
                button?.setOnClickListener {
                    presenter.openContact(0)
                }
            }
        }

        // Update discover view (may have changed column count since last time)
        val columns = resources.getInteger(no.fenrivex.dna.R.integer.object_page_job_recommendation_columns)
        discoverView.setColumnCount(columns)

        // Base info about discover screen
        val recommendationPlacement = RecommendationPlacement.OBJECT_PAGE
        discoverView.setRecommendationsMetadata(
            placement = recommendationPlacement,
            vertical = vertical,
            adType = adType,
        )
        // Advertising placements come from presenter state, so they stay the same across renders
        // of the same presenter.
        discoverView.setAdvertisingPlacements(presenter.state.recommendationPlacements)

        // Show recommendations
        fun onResults(result: DiscoveryResponse) {
            // Only a success with at least one item stores the recommendations and shows the
            // header; failures and empty results leave the header as inflated.
            if (result is DiscoverySuccess && result.result.items.isNotEmpty()) {
                presenter.setRecommendations(result.result)
                objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                    isVisible = true
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            }
        }
        // With preloaded results the header visibility is set directly from their item count, and
        // onResults is also passed as the callback.
        if (recommendations != null) {
            discoverView.setPreloadedResults(recommendations, ::onResults)
            objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                isVisible = recommendations.items.isNotEmpty()
                ViewCompat.setAccessibilityHeading(this, true)
            }
        } else {
            if (loadRecommendations) {
                // Example: adType "job-aggregated" gives JobAggregate; vertical "realestate" with
                // a disposed ad gives RealEstateSold; anything else gives
                // ObjectPageDynamicVertical for the vertical.
                val endpoint = when {
                    adType == "job-aggregated" -> EndpointName.JobAggregate

                    // Disposed real estate ads use the sold endpoint
                    vertical == "realestate" &&
                        adViewData?.ad?.isDisposed == true -> EndpointName.RealEstateSold
                    else -> EndpointName.ObjectPageDynamicVertical(vertical)
                }
                // Aggregated job ads load recommendations without an ad id, in chunks of 10. Every
                // other type loads by adId, and in both cases pos is built as "android-" plus the
                // endpoint value plus "-object".
                if (adType == "job-aggregated") {
                    discoverView.loadRecommendations(
                        endpointName = endpoint,
                        pos = "android-${endpoint.value}-object",
                        chunkSize = 10,
                        recommendationPlacement = recommendationPlacement,
                        trackingVertical = vertical,
                        onResponse = { onResults(it) },
                    )
                } else {
                    discoverView.loadRecommendationsForAd(
                        endpointName = endpoint,
                        adId = adId,
                        pos = "android-${endpoint.value}-object",
                        recommendationPlacement = recommendationPlacement,
                        trackingVertical = vertical,
                        onResponse = { onResults(it) },
                    )
                }
            }
        }
        // Audience tracking
        objectPageBody.setupAudienceTracking(
            R.id.banner_audience_tracking_view,
            presenter.state.audienceTrackingPlacement,
            adId,
        )

        // Finish up with animations and share options
        if (animate) {
            // Cross-fades from progress bar to list when animating; otherwise the visibility flips
            // at once.
            FinnAnimation(getProgressBar()).fadeOut().start()
            FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
        } else {
            getProgressBar().isVisible = false
            discoverView.toRecyclerView().isVisible = true
        }
        presenter.setupSharing()

        // Render additional links and restore scroll
        displayAdditionalLinks(additionalLinks)
        // Restored only once: clearing it stops a later render from jumping back to an old
        // position.
        presenter.state.scrollViewState?.let {
            discoverView.restoreListviewState(it)
            // Don't restore the scroll view position again later
            presenter.state.scrollViewState = null
        }
        FinnAnimation(getProgressBar()).fadeOut().start()
    }

    fun displayAdditionalLinks(additionalLinks: List<AdditionalLink>?) {
        val hasAdditionalLinks = additionalLinks?.isNotEmpty() == true
        if (hasAdditionalLinks) {
            // TODO: Add additional links UI
        }
    }

    /**
     * Expects the inflated layout to contain the description, metadata and key-info views by these
     * ids. The description is set only when present.
     */
    fun handleAggregatedJobAd(ad: AggregatedJobAdResponse, meta: Meta) {
        objectPageBody.findViewById<DescriptionView>(R.id.job_aggregated_description).apply {
            ad.description?.let {
                setDescription(it)
            }
        }
        // The metadata table is composed only when lastUpdated exists, showing the ad id and the
        // timestamp formatted by DateUtils.
        meta.lastUpdated?.let { lastUpdated ->
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.job_aggregated_metadata).setContent {
                FinnTheme {
                    MetadataTable(
                        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium, top = FinnTheme.dimensions.paddingMedium, end = FinnTheme.dimensions.paddingMedium),
                        adId = meta.adId,
                        lastUpdated = DateUtils.toDateAndTime(lastUpdated),
                    )
                }
            }
        }

        objectPageBody.findViewById<JobKeyInfoBottomView>(R.id.job_aggregated_key_info).apply {
            setJobKeyInfo(ad)
        }
    }

    /**
     * Replaces the progress bar with an empty state whose button opens fallbackUrl through auth,
     * then records a tracking event.
     */
    fun showUnsupportedObjectError(
        fallbackUrl: String,
        errorCode: Int,
    ) {
        showError(
            progressBar = getProgressBar(),
            emptyStateLayout = emptyStateLayout,
            errorConfig = EmptyStateConfig(
                icon = context.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search),
                title = context.getString(R.string.job_itempage_ad_not_supported_offer_web_fallback),
                description = null,
                buttonConfig = ButtonConfig(
                    text = resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                    clickListener = {
                        auth.openExternalLink(context, fallbackUrl)
                    },
                ),
            ),
        )
        // The vertical comes from presenter.result and falls back to orEmpty() when there is no
        // result.
        pulseTrackerHelper.track(
            CommonTracking.trackShowUnsupportedObjectError(
                errorCode,
                presenter.result?.pulseVertical().orEmpty(),
            ),
        )
    }

    /**
     * Needs the menu inflated first (setupToolbar); if the menu or the favourite item is missing,
     * nothing happens.
     */
    fun setupFavourites() {
        getToolbar().getMenu()?.run {
            val favItem = findItem(R.id.menubutton_favourite)
            if (favItem != null) {
                favoritesActionProvider = FavoritesActionProvider(context).also { fav_provider ->
                    fav_provider.initialize(favItem, presenter.vertical, presenter.adId, FavoriteItemType.AD, this@JobItemPageView)
                    MenuItemCompat.setActionProvider(favItem, fav_provider)
                    // The provider is built with the presenter's vertical and adId, and only then
                    // is the item made visible.
                    favItem.isVisible = true
                }
            }
        }
    }

    fun updateFavoriteVertical(vertical: PulseVertical) {
        favoritesActionProvider?.updateVertical(vertical)
    }

    /**
     * Read from the list on each call, so the value matches the current scroll position.
     */
    fun getScrollViewState(): Parcelable? {
        return discoverView.listviewState
    }

    /**
     * Each item is wired only while it is still hidden, so repeated calls do not rebind listeners.
     * A missing copy-link item returns before the share item is handled, and an omitted shareLink
     * copies and shares an empty string.
     */
    fun setupShareOptions(adId: Long, shareLink: String = "", pulseVertical: PulseVertical) {
        getToolbar().getMenu()?.run {
            findItem(R.id.menubutton_copy_link)?.run {
                if (!isVisible) {
                    setOnMenuItemClickListener {
                        ClipboardUtil.setPrimaryClip(context, shareLink)
                        pulseTrackerHelper.track(ShareTracking.trackClickCopyLink(adId, pulseVertical))
                        true
                    }
                    isVisible = true
                }
            } ?: return

            findItem(R.id.menubutton_share)?.run {
                if (!isVisible) {
                    // Built once per setup; every click wraps it again through createShareIntent
                    // with the ad id and vertical.
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareLink)
                    }

                    setOnMenuItemClickListener {
                        val intent = shareIntent.createShareIntent(
                            context = context,
                            adId = adId,
                            shareTitle = context.getString(no.fenrivex.dna.R.string.share_the_classified_ad),
                            pulseVertical = pulseVertical,
                        )
                        ActivityUtils.safeStartActivity(context, intent)
                        // Tracked after the start attempt, whether or not an activity handled the
                        // intent.
                        pulseTrackerHelper.track(ShareTracking.trackClickOpenShare(adId, pulseVertical))
                        true
                    }
                    isVisible = true
                }
            }
        }
    }

    /**
     * Forwards start and distance to smoothScrollBy as its horizontal and vertical pixel offsets,
     * in that order.
     */
    fun scrollPage(start: Int, distance: Int) = discoverView.toRecyclerView().smoothScrollBy(start, distance)

    /**
     * Undoes onCreate: it removes the scroll listener, detaches from the presenter, and destroys
     * the audience-tracking banner if one was inflated.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        discoverView.toRecyclerView().removeOnScrollListener(scrollListener)
        presenter.dropView()
        findViewById<ObjectPageBannerView>(R.id.banner_audience_tracking_view)?.destroy()
    }
}
