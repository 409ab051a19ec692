/*
 * Shows one real-estate ad page as a CoordinatorLayout whose scrolling list is a recommendations
 * DiscoverView, with the ad body (objectPageBody) nested as its single leading item. onCreate
 * builds the body and the list, then hands the view to the presenter. renderObjectPage, called
 * with the loaded data, picks and inflates a layout for the ad type and fills its Compose
 * sections, breadcrumbs, company profile, banners and recommendations, then hides the progress
 * bar. The scroll position flows into presenter.state through a scroll listener and is restored on
 * the next render. onDetachedFromWindow removes the listener, drops the view from the presenter
 * and destroys the banners.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.CompositionLocalProvider
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.banners.ui.setupAudienceTracking
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.realestate.itempage.letting.ExternalLettingUIActionModel
import com.oblera.nmp.realestate.itempage.letting.ExternalLettingUIModel
import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.results.AdditionalLink

import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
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
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.breadcrumbs.BreadcrumbData
import no.fenrivex.breadcrumbs.BreadcrumbsLayout
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateLettingExternalResponse
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.blink.BlinkView
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.realestate.viewings.createCalendarEvent
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

/**
 * Implements ViewLifecycle, so onCreate is its set-up entry point. Every ad section is looked up
 * inside objectPageBody, which is only created in onCreate, so the render methods must not run
 * before it.
 */
class RealestateItemPageView(
    context: Context,
    attrs: AttributeSet? = null,
) : CoordinatorLayout(context, attrs),
    ViewLifecycle {

    /**
     * Resolved lazily from the item-page Koin scope on the context, not the root scope. The first
     * access, in onCreate, therefore needs that scope to exist already.
     */
    private val presenter: RealestateItemPagePresenter by lazy { context.realestateItemPageKoinScope.get() }
    /**
     * Lazily taken from the root Koin scope on first use. It tracks the unsupported-object error
     * and the copy and share clicks.
     */
    val pulseTrackerHelper: PulseTrackerHelper by lazy {
        KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Provides the toolbar; set from outside this view.
     */
    var getToolbar: () -> FinnToolbar = { error("Not initialized") }
    /**
     * Like getToolbar, the default throws until it is assigned. renderObjectPage and
     * showUnsupportedObjectError call it, so it must be set before either runs.
     */
    var getProgressBar: () -> FrameLayout = { error("Not initialized") }
    /**
     * Created in onCreate and nested as the single item of the DiscoverView. Its child count also
     * acts as the guard that lets renderObjectPage inflate only once.
     */
    lateinit var objectPageBody: LinearLayout

    /* subviews */
    lateinit var discoverView: DiscoverView
    /**
     * Stays null until setupFavourites finds the favourite menu item. Until then
     * updateFavoriteVertical does nothing.
     */
    var favoritesActionProvider: FavoritesActionProvider? = null
    /**
     * Assigned in onCreate. It is shared by renderSnackbar and, through
     * LocalFavoriteSnackbarHandler, by the realestate_nam2 Compose content, so snackbars from both
     * go through one handler.
     */
    lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler

    /**
     * Looked up by ID among this view's children on first access, and receives the DiscoverView's
     * RecyclerView in onCreate.
     */
    private val discoverViewWrapper: FrameLayout by ViewUtil.find(this, R.id.object_page_body_scoll_view_wrapper)
    /**
     * Faded out when rendering starts and reused by showUnsupportedObjectError to show the
     * web-fallback message.
     */
    val emptyStateLayout: EmptyStateLayout by ViewUtil.find(
        this,
        R.id.object_page_empty_state_layout
    )

    /**
     * Lazily taken from the root Koin scope. It opens external links for useful links and for the
     * web fallback button.
     */
    private val auth: Auth by lazy {
        KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Lazily taken from the root Koin scope and used only in onCreate to build the DiscoverView.
     */
    private val discoverViewFactory: DiscoverViewFactory by lazy {
        KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * The order matters here. objectPageBody must exist before the DiscoverView that nests it, and
     * the snackbar handler must exist before takeView lets the presenter start driving the render
     * methods. The scroll listener is attached last, once the list exists.
     */
    override fun onCreate() {
        objectPageBody = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        // The starting column count comes from resources; renderObjectPage may change it later for
        // job ads. Tapping a recommendation opens that ad, with its id converted to Long.
        discoverView = discoverViewFactory.createDiscoverViewWithScrollTracking(
            discoverViewWrapper,
            resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns),
            NestedItems.SingleItem(objectPageBody)
        ) { presenter.openAd(it.id.toLong()) }
        // The same RecyclerView is later faded in, scrolled, and has its scroll listener added and
        // removed.
        discoverViewWrapper.addView(discoverView.toRecyclerView())
        favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(objectPageBody)
        // Registers this view with the presenter; onDetachedFromWindow undoes it with dropView.
        presenter.takeView(this)
        discoverView.toRecyclerView().addOnScrollListener(scrollListener)
    }

    /**
     * Rendering-related actions
     * ------------------------------------------------------------ */
    fun renderObjectPage(
        result: AdMetaData?,
        adViewData: AdViewData?,
        breadcrumbListData: AdBreadcrumbListData?,
        neighborhoodProfile: NeighborhoodProfile?,
        newConstructionAdDetail: NewConstructionAdDetail?,
        animate: Boolean,
        recommendations: DiscoveryResult? = null,
        loadRecommendations: Boolean = true,
        companyProfileModels: CompanyProfileModels? = null,
        realestateData: RealestateData? = null,
        realestateActions: RealestateActions? = null,
        additionalLinks: List<AdditionalLink>?,
        lettingExternalProfile: LettingExternalProfile? = null,
    ) {
        // Only the first call with a non-empty body draws anything. Any later call returns here
        // and its arguments are ignored. A web-fallback call inflates nothing, so a later call can
        // still draw.
        if (objectPageBody.childCount > 0) {
            return
        }
        // Takes the id from result first, then from adViewData.meta, else -1L. That value, -1
        // included, then goes to BlinkView, audience tracking, the banner and the per-ad
        // recommendations.
        val adId = result?.adId
            ?: adViewData?.meta?.adId
            ?: -1L
        // adType may be null when neither source has it. The vertical is read from result first;
        // only if that is missing is it derived from adType through PulseVerticalHelper.
        val adType = result?.adType ?: adViewData?.ad?.adViewType
        val vertical = result?.vertical ?: PulseVerticalHelper.verticalFromAdType(adType).vertical
        FinnAnimation(emptyStateLayout).fadeOut().start()

        // AdConfig.get returns the layout resource and an optional plugin. New-construction
        // layouts are requested only when newConstructionAdDetail is present. The old
        // leisure/abroad layout is requested only when the feature flag is supported and the type
        // is leisure sale or abroad sale.
        val (layoutResId, plugin) = AdConfig.get(
            adType,
            showNewConstructionLayouts = newConstructionAdDetail != null,
            showOldRealestateLeiusreAndAbroadLayout = Feature.REALESTATE_LEISURE_AND_ABROAD_NAM2_DISABLED.isSupported() &&
                    (adType == RealestateAdType.REALESTATE_LEISURE_SALE.value || adType == RealestateAdType.REALESTATE_ABROAD_SALE.value),
        )

        // A layout id of -1 means no native layout exists for this ad.
        val shouldShowWebFallback = layoutResId == -1

        if (shouldShowWebFallback) {
            // Shows the web fallback and tracks error code 501. It returns before anything is
            // inflated or loaded, so the progress bar and recommendations are handled by showError
            // instead.
            showUnsupportedObjectError(presenter.webUrl, 501)
            return
        }

        objectPageBody.setVisibility(View.VISIBLE)
        // Inflates straight into objectPageBody, and the plugin gets a chance to adjust the
        // inflated views before anything is bound.
        inflate(context, layoutResId, objectPageBody)
        plugin?.afterInflate(objectPageBody)

        // Asks for a new layout pass now that the body holds the inflated content.
        requestLayout()

        /* draw ad ---------------------------------------------------- */
        val lifecycleOwner: ViewModelStoreOwner = context.getKoinScope()?.get<ViewModelStoreOwner>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

        // This branch runs only for external letting ads. The smart cast to
        // RealEstateLettingExternalResponse lets the map lambda below read ad.location.
        val ad = adViewData?.ad
        if (adViewData != null && ad is RealEstateLettingExternalResponse) {
            // The UI model gets the neighborhood, breadcrumbs, profile and meta, plus whether the
            // ad belongs to the logged-in user.
            val lettingExternalUIModel = ExternalLettingUIModel.map(context, ad, neighborhoodProfile, breadcrumbListData, lettingExternalProfile, adViewData.meta, presenter.isMyOwnAd(presenter.adLoginId))
            // Routes each UI callback to the presenter. Most are method references; the gallery
            // callback converts image models to GalleryData, and the calendar callback adds the
            // model's address and the ad id as a string.
            val actions = ExternalLettingUIActionModel(
                onLeavingRulesClick = {
                    presenter.openRealestateLink(context.getString(no.fenrivex.realestate.R.string.realestate_new_area_rules_link))
                },
                onReportAdClick = {
                    presenter.openReportAdScreen(adViewData.meta.adId)
                },
                onLinkClick = {
                    presenter.openUri(it, null)
                },
                onImageClicked = { images, index ->
                    val galleryData = images.map { imageUi ->
                        GalleryData(
                            imageUi.url,
                            imageUi.height,
                            imageUi.width,
                            imageUi.description
                        )
                    }
                    presenter.openFullscreenGallery(galleryData, index)
                },
                onAddToCalendar = { context, label, startTime, endTime, date ->
                    createCalendarEvent(
                        context,
                        label,
                        lettingExternalUIModel.address,
                        startTime,
                        endTime,
                        date,
                        adViewData.meta.adId.toString()
                    )
                },
                onClickUserButton = presenter::openLettingPrimaryAction,
                onClickLettingInfoBanner = presenter::openLettingUsefulLinkAction,
                onClickMapFullscreen = {
                    val latitude = ad.location?.position?.latitude
                    val longitude = ad.location?.position?.longitude
                    val address = lettingExternalUIModel.address
                    if (latitude != null && longitude != null && address != null) {
                        // Runs only when latitude, longitude and address are all non-null;
                        // otherwise the fullscreen-map tap does nothing.
                        presenter.openMap(
                            latitude,
                            longitude,
                            address,
                            false,
                            adViewData.meta.adId
                        )
                    }
                },
                onClickMapGoogleMaps = presenter::openMap,
                onClickMapClick = presenter::openMap,
                onGetDirections = presenter::openMap,
                onBrokerButtonClick = presenter::openRealestateLink,
                navigateToResultPage = presenter::navigateToResultPage
            )

            // Sets content only if the inflated layout has a letting_external slot; without one,
            // setContent is skipped.
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.letting_external)
                ?.setContent {
                    lettingExternalContent(lettingExternalUIModel, actions)
                }
        }

        // The favorite snackbar handler is provided as a composition local, so favorite actions
        // inside this content show snackbars through the same handler as renderSnackbar.
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.realestate_nam2)?.apply {
            this.setContent {
                CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
                    realestateNam2Content(lifecycleOwner, realestateData, realestateActions)
                }
            }
        }

        // Breadcrumbs are drawn only when breadcrumb data was passed in.
        breadcrumbListData?.let { renderBreadcrumbs(it) }

        // Searches the whole view and gets the adId fallback value, which may be -1.
        findViewById<BlinkView?>(R.id.blink_view)?.init(adId)

        // The button setup waits until after layout. Own ads hide the send-message button; other
        // ads show it and open contact with argument 0. A missing button is skipped by the
        // null-safe calls.
        ViewUtil.afterLayout(this) {
            objectPageBody.findViewById<Button>(no.fenrivex.user.R.id.object_page_send_message_button)
                .also { button ->
                    if (presenter.isMyOwnAd(presenter.adLoginId)) {
                        button?.visibility = View.GONE
                    } else {
                        button?.visibility = View.VISIBLE
                        button?.setOnClickListener { presenter.openContact(0) }
                    }
                }
        }
        // Profile sections render only when company profile models were passed in.
        companyProfileModels?.let { renderNewCompanyProfile(it) }

        // Example: a JOB market type uses the job column count, and every other type uses the
        // default object-page count. This check reads presenter.vertical, not the local vertical.
        val columnCount = if (MarketType.findType(presenter.vertical) == MarketType.JOB) {
            resources.getInteger(no.fenrivex.dna.R.integer.object_page_job_recommendation_columns)
        } else {
            resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns)
        }
        discoverView.setColumnCount(columnCount)

        // Tags later results with the object-page placement, the vertical and the ad type, and
        // passes the presenter's advertising placements to the list.
        val placement = RecommendationPlacement.OBJECT_PAGE
        discoverView.setRecommendationsMetadata(placement, vertical, adType)
        discoverView.setAdvertisingPlacements(presenter.state.recommendationPlacements)
        // Acts only on a DiscoverySuccess with at least one item: it stores the result in the
        // presenter and shows the header as an accessibility heading. An empty or failed response
        // leaves the header as inflated.
        val onSuccess: (DiscoveryResponse) -> Unit = { response ->
            if (response is DiscoverySuccess && response.result.items.isNotEmpty()) {
                presenter.setRecommendations(response.result)
                objectPageBody.findViewById<View>(R.id.recommendations_header)?.apply {
                    visibility = View.VISIBLE
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            }
        }

        // Preloaded results are shown without a new request. The header visibility is decided
        // right away from whether they have items.
        if (recommendations != null) {
            discoverView.setPreloadedResults(recommendations, onSuccess)
            objectPageBody.findViewById<View>(R.id.recommendations_header)?.apply {
                visibility = if (recommendations.items.isNotEmpty()) View.VISIBLE else View.GONE
                ViewCompat.setAccessibilityHeading(this, true)
            }
        } else if (loadRecommendations) {
            // The branches are checked in order. "job-aggregated" wins first, then disposed
            // realestate ads use the sold endpoint, and everything else uses the vertical's
            // dynamic endpoint.
            val endpoint = when {
                adType == "job-aggregated" -> EndpointName.JobAggregate
                vertical == "realestate" && adViewData?.ad?.isDisposed == true -> EndpointName.RealEstateSold
                else -> EndpointName.ObjectPageDynamicVertical(vertical)
            }
            // Job-aggregated ads load by endpoint in chunks of 10 with no ad id; every other ad
            // loads recommendations for adId. In both cases pos is built as "android-" + endpoint
            // value + "-object".
            if (adType == "job-aggregated") {
                discoverView.loadRecommendations(
                    endpointName = endpoint,
                    pos = "android-${endpoint.value}-object",
                    chunkSize = 10,
                    recommendationPlacement = placement,
                    trackingVertical = vertical,
                    onResponse = onSuccess
                )
            } else {
                discoverView.loadRecommendationsForAd(
                    endpointName = endpoint,
                    adId = adId,
                    pos = "android-${endpoint.value}-object",
                    recommendationPlacement = placement,
                    trackingVertical = vertical,
                    onResponse = onSuccess,
                )
            }
        }


        // With animate, the progress bar fades out and the list fades in; without it, both switch
        // at once.
        if (animate) {
            FinnAnimation(getProgressBar()).fadeOut().start()
            FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
        } else {
            getProgressBar().visibility = GONE
            discoverView.toRecyclerView().visibility = VISIBLE
        }

        presenter.setupSharing()
        // Sets up audience tracking on the banner_audience_tracking_view slot with the presenter's
        // placement and the ad id.
        objectPageBody.setupAudienceTracking(
            R.id.banner_audience_tracking_view,
            presenter.state.audienceTrackingPlacement,
            adId
        )

        // A banner loads only when the layout has a bannerView and the presenter state holds a
        // banner placement.
        val realEstateBannerAdViewV2 = objectPageBody.findViewById<ObjectPageBannerView>(R.id.bannerView)
        realEstateBannerAdViewV2?.let { bannerView ->
            presenter.state.bannerPlacement?.let { adData ->
                bannerView.loadAd(adData, adId, presenter.onClickBannerAdInformationButton)
            }
        }

        objectPageBody.findViewById<TextView>(R.id.description_title)?.also {
            ViewCompat.setAccessibilityHeading(it, true)
        }

        // Runs after the layout is inflated, because it looks for the attributes button in the
        // view tree.
        displayAdditionalLinks(additionalLinks)

        // The saved list position is restored once and then cleared, so a later restore does not
        // jump back. The scroll listener fills it again as the user scrolls.
        presenter.state.scrollViewState?.let {
            discoverView.restoreListviewState(it)
            presenter.state.scrollViewState = null
        }

        // This fade runs whether or not animate was set.
        FinnAnimation(getProgressBar()).fadeOut().start()
    }

    fun showBannerAdInfoBottomSheet() {
    }

    /**
     * Toolbar-related actions
     * ------------------------------------------------------------  */
    fun setupToolbar() {
        // setupFavourites and setupShareOptions look up items in this menu, so it has to be
        // inflated before they run.
        getToolbar().inflateMenu(R.menu.realestate_itempage_menu)
    }

    /**
     * Extended profile-related actions
     * ------------------------------------------------------------  */

    private fun renderNewExtendedProfile(companyProfileViewModel: CompanyProfileViewModel) {
        // Looks up both the new Compose slots and the old views. The inflated layout may hold any
        // of them, so each one is null-checked.
        val extendedProfileTop =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.extended_profile_top)
        val oldExtendedProfileTop =
            objectPageBody.findViewById<View>(R.id.old_extended_profile_top)
        val oldExtendedProfileBottom =
            objectPageBody.findViewById<View>(R.id.old_extended_profile_bottom)
        val extendedProfileBottom =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.extended_profile_bottom)

        // If either new slot exists, the old basic profile is hidden even when only one of the
        // extended slots is filled below.
        if (extendedProfileTop != null || extendedProfileBottom != null) {
            objectPageBody.findViewById<LayoutSegment>(R.id.old_basic_profile)?.visibility = View.GONE
        }

        // Each new slot that exists gets content and becomes visible, and its old counterpart is
        // hidden.
        if (extendedProfileTop != null) {
            extendedProfileTop.setContent {
                extendedProfileTopContent(companyProfileViewModel)
            }
            extendedProfileTop.visibility = View.VISIBLE
            oldExtendedProfileTop?.visibility = View.GONE
        }

        if (extendedProfileBottom != null) {
            extendedProfileBottom.setContent {
                extendedProfileBottomContent(companyProfileViewModel)
            }
            extendedProfileBottom.visibility = View.VISIBLE
            oldExtendedProfileBottom?.visibility = View.GONE
        }
    }

    /**
     * Profile and contact info-related actions
     * ------------------------------------------------------------  */

    fun renderNewBasicProfile(companyProfileViewModel: CompanyProfileViewModel) {
        // Changes anything only when the layout has a basic_profile slot. Then the old basic
        // profile and the contact info are hidden in its favour.
        val oldBasicProfile = objectPageBody.findViewById<LayoutSegment>(R.id.old_basic_profile)
        val basicProfile = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.basic_profile)
        val contactInfo = objectPageBody.findViewById<LayoutSegment>(R.id.contact_info)

        if (basicProfile != null) {
            basicProfile.setContent {
                basicProfileContent(companyProfileViewModel)
            }
            basicProfile.visibility = View.VISIBLE
            oldBasicProfile?.visibility = View.GONE
            contactInfo?.visibility = View.GONE
        }
    }

    /**
     * Useful links-related actions
     * ------------------------------------------------------------  */

    @Suppress("LambdaParameterEventTrailing")
    fun renderUsefulLinksIfAny(companyProfileModels: CompanyProfileModels?, openExternalLink: (url: String) -> Unit) {
        // Becomes visible only when the slot exists and the presenter builds useful-links data
        // from the models; otherwise it keeps its inflated visibility.
        val usefulLinksComposeView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.realestate_useful_links)
        if (usefulLinksComposeView != null) {
            presenter.createUsefulLinksData(companyProfileModels)?.let { usefulLinksData ->
                usefulLinksComposeView.setContent {
                    usefulLinksContent(usefulLinksData, openExternalLink, this@RealestateItemPageView)
                }
                usefulLinksComposeView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Null or empty lists return at once. Only the first link keyed "realestate-attributes-link"
     * is used, and the button is searched in the whole view, not only in objectPageBody.
     */
    private fun displayAdditionalLinks(additionalLinks: List<AdditionalLink>?) {
        if (additionalLinks.isNullOrEmpty()) return
        val attributeLink = additionalLinks.firstOrNull { it.key == "realestate-attributes-link" }

        attributeLink?.let {
            (findViewById<Button>(R.id.real_estate_new_properties_button))?.apply {
                visibility = View.VISIBLE
                text = attributeLink.text
                setOnClickListener {
                    presenter.openRealestateLink(attributeLink.link)
                }
            }
        }
    }

    /**
     * Useful links are always attempted first. The extended profile then takes priority over the
     * basic one. Example: with both models present, only renderNewExtendedProfile runs; with
     * neither, no profile section changes.
     */
    fun renderNewCompanyProfile(companyProfileModels: CompanyProfileModels?) {
        renderUsefulLinksIfAny(companyProfileModels) {
            auth.openExternalLink(context, it)
        }

        val companyProfileViewModel = presenter.companyProfileViewModel

        if (companyProfileModels?.extendedProfileModel != null) {
            renderNewExtendedProfile(companyProfileViewModel)
        } else if (companyProfileModels?.basicProfileModel != null) {
            renderNewBasicProfile(companyProfileViewModel)
        }
    }

    /**
     * Snackbar-related actions
     * ------------------------------------------------------------  */
    fun renderSnackbar(snackbar: FavoriteSnackbar) {
        // Passes the snackbar to the handler created in onCreate.
        favoriteSnackbarHandler.show(snackbar)
    }

    /**
     * Unsupported object page-related actions
     * ------------------------------------------------------------  */
    fun showUnsupportedObjectError(fallbackUrl: String, errorCode: Int) {
        // Hands the progress bar and the empty-state layout to showError with a search icon, a
        // message, no third text and a button. The button opens the fallback URL externally
        // through auth.
        showError(
            progressBar = getProgressBar(),
            emptyStateLayout = emptyStateLayout,
            errorConfig = EmptyStateConfig(
                context.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search),
                context.getString(R.string.realestate_itempage_ad_not_supported_offer_web_fallback),
                null,
                ButtonConfig(
                    text = resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                    clickListener = { auth.openExternalLink(context, fallbackUrl) }
                )
            )
        )
        // Tracks the error code with the vertical from presenter.result, falling back to orEmpty
        // when there is no result.
        pulseTrackerHelper.track(
            CommonTracking.trackShowUnsupportedObjectError(
                errorCode = errorCode,
                pulseVertical = presenter.result?.pulseVertical().orEmpty()
            )
        )
    }

    /**
     * Favourite-related actions
     * ------------------------------------------------------------  */
    fun setupFavourites() {
        // Does nothing if the toolbar menu has no favourite item. Each call creates a new
        // provider, replacing any earlier one, and uses the presenter's vertical and ad id.
        getToolbar().menu?.findItem(R.id.menubutton_favourite)?.let { favoriteMenuItem ->
            favoritesActionProvider = FavoritesActionProvider(context)
            favoritesActionProvider?.initialize(
                favourite = favoriteMenuItem,
                vertical = presenter.vertical,
                itemId = presenter.adId,
                adType = FavoriteItemType.AD,
                parentView = this
            )
            MenuItemCompat.setActionProvider(favoriteMenuItem, favoritesActionProvider)
            favoriteMenuItem.isVisible = true
        }
    }

    /**
     * Does nothing if setupFavourites has not created a provider yet.
     */
    fun updateFavoriteVertical(vertical: PulseVertical) {
        favoritesActionProvider?.updateVertical(vertical)
    }

    /**
     * Save View state related actions
     * ------------------------------------------------------------  */
    fun getScrollViewState(): Parcelable? {
        // Returns the same list state that the scroll listener stores in presenter.state.
        return discoverView.listviewState
    }

    /**
     * Share-related actions
     * ------------------------------------------------------------  */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "ReturnCount")
    fun setupShareOptions(adId: Long, shareLink: String = "", pulseVertical: PulseVertical) {
        // Menu items start hidden, so being visible marks an item as already configured and stops
        // a repeated call from registering its listener again. If the copy item is missing, the
        // method returns before the share item is handled.
        getToolbar().menu?.apply {
            val copyItem = findItem(R.id.menubutton_copy_link) ?: return

            if (!copyItem.isVisible) {
                copyItem.setOnMenuItemClickListener {
                    ClipboardUtil.setPrimaryClip(context, shareLink)
                    pulseTrackerHelper.track(ShareTracking.trackClickCopyLink(adId, pulseVertical))
                    true
                }
                copyItem.isVisible = true
            }

            val item = findItem(R.id.menubutton_share) ?: return
            if (!item.isVisible) {
                // The send intent is built once. Each click wraps it with createShareIntent and
                // starts it through safeStartActivity, then tracks the share.
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareLink)
                }

                item.setOnMenuItemClickListener {
                    val shareIntent =
                        sendIntent.createShareIntent(
                            context,
                            adId,
                            context.getString(no.fenrivex.dna.R.string.share_the_classified_ad),
                            pulseVertical
                        )
                    ActivityUtils.safeStartActivity(context, shareIntent)
                    pulseTrackerHelper.track(ShareTracking.trackClickOpenShare(adId, pulseVertical))
                    true
                }
                item.isVisible = true
            }
        }
    }

    /**
     * start is passed as the horizontal offset and distance as the vertical offset of
     * smoothScrollBy.
     */
    fun scrollPage(start: Int, distance: Int) {
        discoverView.toRecyclerView().smoothScrollBy(start, distance)
    }


    /**
     * Breadcrumbs-related actions
     * ------------------------------------------------------------  */
    private fun renderBreadcrumbs(adBreadcrumbListData: AdBreadcrumbListData) {
        // Does nothing if the inflated layout has no breadcrumbsLayout.
        objectPageBody.findViewById<BreadcrumbsLayout>(R.id.breadcrumbsLayout)
            ?.setBreadcrumbs(adBreadcrumbListData.toBreadcrumbData())
    }

    /**
     * Each breadcrumb becomes a label with a click handler. On click, its parameters map key to a
     * one-item list; with duplicate keys, associate keeps the last one. Example: (area, 1) and
     * (area, 2) give {area: [2]}. Navigation happens only when the search key converts to a
     * non-null value; otherwise the click does nothing.
     */
    private fun AdBreadcrumbListData.toBreadcrumbData(): List<BreadcrumbData> {
        return this.breadcrumbs.map { breadcrumb ->
            BreadcrumbData(breadcrumb.label) {
                val searchParams = breadcrumb.parameters
                    .associate { param ->
                        param.key to listOf(param.value)
                    }

                val searchKey = this.searchKey.toSearchKey()
                if (searchKey != null) {
                    getNavigator(context).set(
                        context, GlobalScreens.SearchList(
                            params = searchParams,
                            searchKey = searchKey
                        )
                    )
                }
            }
        }
    }

    /**
     * Saves the list state into presenter.state on every scroll event, so the position survives
     * until renderObjectPage restores it.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            presenter.state.scrollViewState = discoverView.listviewState
        }
    }

    /**
     * General view-related actions
     * ------------------------------------------------------------  */
    override fun onDetachedFromWindow() {
        // Undoes the set-up from onCreate: the listener is removed and the presenter drops this
        // view. Then both banner views found in the tree are destroyed.
        super.onDetachedFromWindow()
        discoverView.toRecyclerView().removeOnScrollListener(scrollListener)
        presenter.dropView()

        findViewById<ObjectPageBannerView>(R.id.bannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.banner_audience_tracking_view)?.destroy()
    }
}
