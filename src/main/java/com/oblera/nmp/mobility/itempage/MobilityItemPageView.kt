/*
 * Renders a mobility ad's object page as the single nested header item of a recommendations list,
 * driven by an injected presenter. onCreate builds the body LinearLayout and the discover list,
 * nests the body in the list and hands this view to the presenter, which then calls back into the
 * render, toolbar, favourite, share, modal and snackbar methods. renderObjectPage inflates a
 * layout chosen by ad type into the body, then shows, hides or fills optional sections found by
 * id, so each step tolerates its view being absent from that layout. Scroll position lives in the
 * presenter's state: it is written on every scroll and restored once after rendering.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.koinext.magic
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.banners.ui.setupAudienceTracking
import com.oblera.nmp.mobility.itempage.motor.MotorSafetyElements
import com.oblera.nmp.mobility.itempage.motor.MotorSalesProcessEntryView
import com.oblera.nmp.mobility.itempage.motor.VehiclePriceView
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal.TjmInfoBottomSheetFragment
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmBottomSheet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.Flavor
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
import no.fenrivex.android.util.addTo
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
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.finance.PipOffer
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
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
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.users.ObjectPageProfileLayout
import org.koin.core.context.GlobalContext
import theme.FinnTheme
import unnamed.MobilityAdResponse

/**
 * Implements ViewLifecycle, so onCreate is called by the host rather than by the view system.
 * getToolbar and getProgressBar must be assigned before any method that uses them runs, because
 * their defaults throw IllegalStateException through error().
 */
class MobilityItemPageView(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs), ViewLifecycle {
    /**
     * Receives the layout inflated for the ad and is given to the discover view as its single
     * nested item, so it scrolls as part of the recommendations list. Its child count also serves
     * as the already-rendered check in renderObjectPage.
     */
    lateinit var objectPageBody: LinearLayout
    /**
     * Resolved through the delegate on first access. onCreate registers this view with takeView
     * and onDetachedFromWindow releases it with dropView.
     */
    val presenter: MobilityItemPagePresenter by context.magic()
    /**
     * Fetched from the Koin root scope only on the first tracking call, from either the error
     * screen or the share menu.
     */
    val pulseTrackerHelper: PulseTrackerHelper by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }

    /**
     * Holds the login-state subscriptions started by TjmContent. clear() disposes them but leaves
     * the container usable for later subscriptions, unlike dispose().
     */
    val disposables = CompositeDisposable()

    /**
     * The host supplies this. setupToolbar, setupFavourites and setupShareOptions call it, so it
     * must be set before any of them.
     */
    var getToolbar: () -> FinnToolbar = { error("getToolbar is not set") }
    /**
     * The host supplies this. renderObjectPage, animateRecommendations and
     * showUnsupportedObjectError all fade or hide the returned view.
     */
    var getProgressBar: () -> FrameLayout = { error("getProgressBar is not set") }

    /**
     * Found by id inside this layout. onCreate adds the discover recycler view to it.
     */
    private val discoverViewWrapper: FrameLayout by ViewUtil.find(
        this,
        R.id.mobility_itempage_body_scoll_view_wrapper
    )
    /**
     * renderObjectPage fades this out before rendering, and showUnsupportedObjectError fills it
     * with the web-fallback error.
     */
    val emptyStateLayout: EmptyStateLayout by ViewUtil.find(this, R.id.mobility_itempage_empty_state_layout)
    private val auth: Auth by lazy { GlobalContext.get().scopeRegistry.rootScope.get<Auth>() }
    private val discoverViewFactory: DiscoverViewFactory by lazy { GlobalContext.get().scopeRegistry.rootScope.get<DiscoverViewFactory>() }
    /**
     * Assigned in onCreate against objectPageBody, so calling renderSnackbar before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler
    /**
     * Stays null until setupFavourites finds the favourite menu item. Until then
     * updateFavoriteVertical does nothing.
     */
    var favoritesActionProvider: FavoritesActionProvider? = null
    /**
     * Created in onCreate. The scroll listener, the render methods and onDetachedFromWindow all
     * read it, so all of them require onCreate to have run first.
     */
    lateinit var discoverView: DiscoverView

    /**
     * Copies the list state into the presenter on every scroll callback, so the latest position
     * outlives this view. renderObjectPage restores that state and then clears it.
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                presenter.state.scrollViewState = discoverView.listviewState
            }
        }

    /**
     * The order matters here. The body must exist before the discover view that nests it is
     * created. takeView comes after discoverView and favoriteSnackbarHandler are assigned, so any
     * callback the presenter makes during takeView finds them initialised.
     */
    override fun onCreate() {
        objectPageBody = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        // Uses the same column resource as showRecommendations. A clicked recommendation's id is
        // converted to Long before it is handed to presenter.openAd.
        discoverView = discoverViewFactory.createDiscoverViewWithScrollTracking(
            parent = discoverViewWrapper,
            columns = resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns),
            nestedItems = NestedItems.SingleItem(objectPageBody),
            onItemClicked = {
                presenter.openAd(it.id.toLong())
            }
        )

        // Only the recycler view is added to the wrapper. The ad body is displayed as the list's
        // nested item rather than as a direct child.
        discoverViewWrapper.addView(discoverView.toRecyclerView())

        favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(objectPageBody)

        presenter.takeView(this)
        discoverView.toRecyclerView().addOnScrollListener(scrollListener)
    }

    /**
     * Inflates the menu that setupFavourites and setupShareOptions look items up in, so this must
     * run before them.
     */
    fun setupToolbar() {
        getToolbar().inflateMenu(R.menu.mobility_itempage_object_page_menu)
    }

    /**
     * Builds the whole object page in one pass. It inflates the layout for the ad type, wires TJM,
     * the contact button, CTA, safety, media, company profile, recommendations, sharing and
     * banners, and then restores the scroll position. Every argument after animate is optional,
     * and a null argument simply skips or hides its section.
     */
    fun renderObjectPage(
        result: AdMetaData?,
        adViewData: AdViewData?,
        breadcrumbListData: AdBreadcrumbListData?,
        animate: Boolean,
        recommendations: DiscoveryResult? = null,
        loadRecommendations: Boolean = true,
        companyProfileModels: CompanyProfileModels? = null,
        tjmBannerData: TjmBannerData? = null,
        tjmActions: TjmActions? = null,
        adFeatureAvailability: MobilityFeaturesAvailability? = null,
        mobilityAdResponse: MobilityAdResponse? = null,
        insuranceOffer: PipOffer? = null,
        loanOffer: PipOffer? = null
    ) {
        // Once the body has children, every later call returns immediately, so the page renders
        // only once per body. The unsupported-type path returns before inflating, which leaves the
        // body empty, so a later call would try again.
        if (objectPageBody.childCount > 0) {
            return
        }

        // Takes the ad id from the metadata first, then from the view data's meta, and otherwise
        // uses -1. For example, if result is null and adViewData.meta.adId is 42, the id is 42.
        // That id is then passed on to the recommendation and banner loads.
        val adId: Long = result?.adId
            ?: adViewData?.meta?.adId
            ?: -1L
        // adType may still be null here. It is passed unchanged to verticalFromAdType,
        // AdConfig.get and the recommendation metadata.
        val adType = result?.adType
            ?: adViewData?.ad?.adViewType
        val pulseVertical = PulseVerticalHelper.verticalFromAdType(adType)
        // Hides any empty or error state that an earlier showUnsupportedObjectError left visible.
        FinnAnimation(emptyStateLayout).fadeOut().start()

        // AdConfig gives a layout resource and an optional plugin for the ad type. A root id of -1
        // means there is no layout for this type.
        val (rootId, plugin) = AdConfig.get(adType)
        if (rootId == -1) {
            // Shows the web-fallback error with code 501 and tracks it. The progress bar is handed
            // to showError here instead of being faded out at the end.
            showUnsupportedObjectError(
                fallbackUrl = presenter.webUrl,
                errorCode = 501
            )
            return
        }
        objectPageBody.visibility = View.VISIBLE
        // Inflates the chosen layout with objectPageBody as its parent and attaches it there.
        // Every findViewById on the body after this point searches that layout.
        View.inflate(context, rootId, objectPageBody)
        plugin?.afterInflate(objectPageBody)
        requestLayout()
        // Runs right after inflation. The contact-button rule below depends on the same pair of
        // TJM arguments.
        initTjm(tjmActions, tjmBannerData)

        breadcrumbListData?.let { renderBreadcrumbs(breadcrumbData = it) }
        // Deferred until after layout. The send-message button is shown only when the ad is not
        // the user's own and the TJM data is incomplete. For example, a banner present with null
        // actions still shows the button, but having both hides it, as does owning the ad.
        ViewUtil.afterLayout(this) {
            val sendMessageButton = objectPageBody.findViewById<Button?>(no.fenrivex.user.R.id.object_page_send_message_button)
            if (!presenter.isMyOwnAd(adLoginId = presenter.adLoginId) && (tjmBannerData == null || tjmActions == null)) {
                sendMessageButton?.visibility = View.VISIBLE
                sendMessageButton?.setOnClickListener {
                    presenter.openContact(0)
                }
            } else {
                sendMessageButton?.visibility = View.GONE
            }
        }

        renderCTAButtonsDba(mobilityAdResponse, pulseVertical)

        renderSafetyElements(
            adMetaData = result,
            adFeatureAvailability = adFeatureAvailability
        )

        renderMediaLinksView(
            adMetaData = result,
            adFeatureAvailability = adFeatureAvailability
        )

        // The company profile renders only when models are present. The content module also
        // requires feature usage to be enabled, a non-null content model and isAdPartOfValere to
        // be true.
        companyProfileModels?.let {
            renderNewCompanyProfile(
                companyProfileModels = it,
                mobilityAdResponse = mobilityAdResponse,
                pulseVertical = pulseVertical
            )
            if (adFeatureAvailability?.featureUsageEnabled == true &&
                it.contentModel != null &&
                isAdPartOfValere(result)
            )
                renderContentModule(
                    companyProfileModels = it,
                    pulseVertical = pulseVertical
                )
        }
        when {
            // The branches are checked in order. When recommendations are disabled, the header is
            // hidden and nothing is loaded. Otherwise dealer-inventory recommendations are checked
            // before the default, standard load.
            isNoRecommendationsEnabled(adFeatureAvailability) -> {
                objectPageBody.findViewById<View>(R.id.recommendations_header)
                    ?.apply {
                        visibility = View.GONE
                        ViewCompat.setAccessibilityHeading(this, true)
                    }
            }
            isDealerInventoryRecommendationsEnabled(adFeatureAvailability) -> {
                showRecommendations(
                    pulseVertical = pulseVertical,
                    adType = adType,
                    recommendations = recommendations,
                    loadRecommendations = loadRecommendations,
                    adId = adId,
                    animate = animate,
                    isDealer = true
                )
            }
            else -> {
                showRecommendations(
                    pulseVertical = pulseVertical,
                    adType = adType,
                    recommendations = recommendations,
                    loadRecommendations = loadRecommendations,
                    adId = adId,
                    animate = animate
                )
            }
        }

        presenter.setupSharing()
        // Loads the audience-tracking banner from the presenter's placement, keyed to the same ad
        // id as the other banners.
        objectPageBody.setupAudienceTracking(
            bannerViewResId = R.id.banner_audience_tracking_view,
            advertisingData = presenter.state.audienceTrackingPlacement,
            adId = adId
        )

        // Each of the three banner slots loads only when its view exists in the inflated layout
        // and the presenter holds a placement for it. All of them share the ad id and the ad-info
        // click handler.
        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.financeBannerView)?.apply {
            presenter.state.financePlacement?.also { advertisingData ->
                loadAd(
                    advertisingData = advertisingData,
                    objectAdId = adId,
                    onAdInfoClick = presenter.onClickBannerAdInformationButton
                )
            }
        }

        renderInsuranceOfferView(offer = insuranceOffer)

        renderLoanOfferView(offer = loanOffer)

        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.bannerView)?.apply {
            presenter.state.middlePlacement?.also { advertisingData ->
                loadAd(
                    advertisingData = advertisingData,
                    objectAdId = adId,
                    onAdInfoClick = presenter.onClickBannerAdInformationButton
                )
            }
        }

        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.bottomBannerView)?.apply {
            presenter.state.bottomPlacement?.also { advertisingData ->
                loadAd(
                    advertisingData = advertisingData,
                    objectAdId = adId,
                    onAdInfoClick = presenter.onClickBannerAdInformationButton
                )
            }
        }

        // The saved list state is applied once and then cleared, so a later restore does not jump
        // back to an old position.
        presenter.state.scrollViewState
            ?.let { listviewState ->
                discoverView.restoreListviewState(listviewState)
                presenter.state.scrollViewState = null
            }

        FinnAnimation(getProgressBar()).fadeOut().start()
    }

    /**
     * Returns early, changing nothing, if the layout lacks either the TJM banner or the process
     * view. With incomplete data, only the process view is hidden. With full data, the seller
     * profile is hidden, the banner content is set, prices are hidden and the process view is
     * loaded and shown.
     */
    fun initTjm(tjmActions: TjmActions?, tjmBannerData: TjmBannerData?) {
        val composeView = objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.tjm_banner) ?: return
        val processContainer = objectPageBody.findViewById<MotorSalesProcessEntryView?>(R.id.motor_process_view) ?: return

        // Both the banner data and the actions are required. If either is null, the TJM flow is
        // treated as absent.
        if (tjmBannerData == null || tjmActions == null) {
            processContainer.visibility = View.GONE
            return
        }

        // The seller profile block is hidden while the TJM banner is active.
        objectPageBody.findViewById<ObjectPageProfileLayout?>(no.fenrivex.user.R.id.object_page_profile)
            ?.let {
                it.visibility = View.GONE
            }

        composeView.setContent {
            TjmContent(tjmActions, tjmBannerData)
        }

        // Prices are hidden on the price view whenever the TJM flow is shown.
        objectPageBody.findViewById<VehiclePriceView?>(R.id.price_view)?.hidePrices()

        // The process view is loaded from presenter state (ad id and current result), not from the
        // renderObjectPage arguments.
        processContainer.load(
            adId = presenter.adId,
            tjmBanner = tjmBannerData,
            objectResults = presenter.getResult()
        )
        processContainer.visibility = View.VISIBLE
    }

    /**
     * Content is set only when a response is present, whatever the flavor. Visibility is only ever
     * switched on, never off, so on other flavors the slot keeps the visibility its layout
     * declares.
     */
    fun renderCTAButtonsDba(mobilityAdResponse: MobilityAdResponse?, pulseVertical: PulseVertical) {
        val companyProfileViewModel = presenter.getCompanyProfileViewModel()
        val externalItemLink = mobilityAdResponse?.ad?.externalItemLink
        objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.cta_buttons)?.apply {
            mobilityAdResponse?.let {
                // CtaButtonsDbaContent is called and its result is invoked inside setContent, so
                // it must return a composable function.
                this.setContent { CtaButtonsDbaContent(externalItemLink, it, companyProfileViewModel, this, this@MobilityItemPageView, pulseVertical)() }
            }
            // The CTA buttons are only shown on the DBA flavor
            if (Flavor.fromBuildConfig() == Flavor.DBA) {
                this.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called only from renderObjectPage, after its feature, model and isAdPartOfValere checks. It
     * does nothing if the layout has no content_module slot.
     */
    fun renderContentModule(companyProfileModels: CompanyProfileModels, pulseVertical: PulseVertical) {
        objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.content_module)?.apply {
            this.setContent { ContentModuleContent(companyProfileModels, pulseVertical)() }
            visibility = View.VISIBLE
        }
    }

    /**
     * Needs both an offer and the view. The composition is disposed when the view tree's lifecycle
     * owner is destroyed, not when the view detaches, so recycling the body does not dispose it. A
     * null offer hides any slot present.
     */
    fun renderInsuranceOfferView(offer: PipOffer?) {
        val view = objectPageBody.findViewById<ComposeView?>(R.id.insurance_pip_offer_view)
        if (offer != null && view != null) {
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent { InsuranceOfferViewContent(offer, this)() }
            view.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Same rule as renderInsuranceOfferView, applied to the loan offer slot.
     */
    fun renderLoanOfferView(offer: PipOffer?) {
        val view = objectPageBody.findViewById<ComposeView?>(R.id.loan_pip_offer_view)
        if (offer != null && view != null) {
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent { LoanOfferViewContent(offer, this)() }
            view.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Shows the Compose basic profile. The old basic profile is hidden only when the new slot
     * exists in the layout, so layouts without it keep the old one.
     */
    fun renderNewBasicProfile(
        companyProfileViewModel: CompanyProfileViewModel,
        mobilityAdResponse: MobilityAdResponse?,
        pulseVertical: PulseVertical
    ) {
        objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.basic_profile)
            ?.apply {
                setContent { BasicProfileThemeLambda(companyProfileViewModel, this@MobilityItemPageView, pulseVertical, mobilityAdResponse)() }

                visibility = View.VISIBLE

                objectPageBody.findViewById<LayoutSegment?>(R.id.old_basic_profile)?.apply {
                    visibility = View.GONE
                }
            }
    }

    /**
     * The old basic profile is hidden if either new extended slot exists. Each new slot replaces
     * only its own old counterpart. For example, a layout with only the top slot shows the new top
     * and hides the old top, but leaves the old bottom as it was.
     */
    fun renderNewExtendedProfile(companyProfileViewModel: CompanyProfileViewModel) {
        val extendedProfileTop = objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.extended_profile_top)
        val oldExtendedProfileTop = objectPageBody.findViewById<View?>(R.id.old_extended_profile_top)
        val oldExtendedProfileBottom = objectPageBody.findViewById<View?>(R.id.old_extended_profile_bottom)
        val extendedProfileBottom = objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.extended_profile_bottom)

        if (extendedProfileTop != null || extendedProfileBottom != null) {
            objectPageBody.findViewById<LayoutSegment?>(R.id.old_basic_profile)?.apply {
                visibility = View.GONE
            }
        }
        if (extendedProfileTop != null) {
            extendedProfileTop.apply {
                setContent { ExtendedProfileTopThemeLambda(companyProfileViewModel)() }

                visibility = View.VISIBLE
            }
            oldExtendedProfileTop?.visibility = View.GONE
        }

        if (extendedProfileBottom != null) {
            extendedProfileBottom.apply {
                setContent { ExtendedProfileBottomThemeLambda(companyProfileViewModel)() }

                visibility = View.VISIBLE
            }
            oldExtendedProfileBottom?.visibility = View.GONE
        }
    }

    /**
     * Has three outcomes. With no availability data the element is shown. With feature usage
     * disabled its visibility is left untouched. With feature usage enabled it is shown only when
     * isAdPartOfValere and the additional safety elements flag are both true.
     */
    fun renderSafetyElements(
        adMetaData: AdMetaData?,
        adFeatureAvailability: MobilityFeaturesAvailability?
    ) {
        val safetyElement = objectPageBody.findViewById<MotorSafetyElements?>(R.id.safety_elements_view)
        if (adFeatureAvailability != null) {
            if (adFeatureAvailability.featureUsageEnabled) {
                if (isAdPartOfValere(adMetaData) && isAdditionalSafetyElementsEnabled(adFeatureAvailability)) {
                    safetyElement?.visibility = View.VISIBLE
                } else {
                    safetyElement?.visibility = View.GONE
                }
            }
        } else {
            safetyElement?.visibility = View.VISIBLE
        }
    }

    /**
     * Follows the same three-way rule as renderSafetyElements, but the deciding flag is
     * isDisplayVideosEnabled.
     */
    fun renderMediaLinksView(
        adMetaData: AdMetaData?,
        adFeatureAvailability: MobilityFeaturesAvailability?
    ) {
        objectPageBody.findViewById<View?>(R.id.motor_media_links_view)?.let {
            if (adFeatureAvailability != null) {
                if (adFeatureAvailability.featureUsageEnabled) {
                    if (isAdPartOfValere(adMetaData) && isDisplayVideosEnabled(adFeatureAvailability)) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
            } else {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Configures columns, metadata and advertising placements before loading. A preloaded result
     * wins over loadRecommendations. When neither applies, nothing is loaded, the header stays as
     * inflated and animateRecommendations is not called.
     */
    fun showRecommendations(
        pulseVertical: PulseVertical,
        adType: String?,
        recommendations: DiscoveryResult?,
        loadRecommendations: Boolean,
        adId: Long,
        animate: Boolean,
        isDealer: Boolean = false
    ) {

        val vertical = pulseVertical.vertical
        val columnCount = resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns)
        discoverView.setColumnCount(columnCount)

        val recommendationPlacement = RecommendationPlacement.OBJECT_PAGE

        discoverView.setRecommendationsMetadata(
            placement = recommendationPlacement,
            vertical = vertical,
            adType = adType
        )

        discoverView.setAdvertisingPlacements(presenter.state.recommendationPlacements)

        // Serves as the callback for both paths. Only a success with at least one item is stored
        // in the presenter and reveals the header. Failures and empty results leave the header
        // unchanged.
        fun showRecommendations(response: DiscoveryResponse) {
            if (response is DiscoverySuccess && response.result.items.isNotEmpty()) {
                presenter.setRecommendations(recommendations = response.result)

                objectPageBody.findViewById<View>(R.id.recommendations_header)
                    ?.apply {
                        visibility = View.VISIBLE
                        ViewCompat.setAccessibilityHeading(this, true)
                    }
            }
        }

        when {
            // The header's visibility follows whether the preloaded items are empty. This path
            // does not call animateRecommendations.
            recommendations != null -> {
                // Load recommendations directly from preloaded payload
                discoverView.setPreloadedResults(
                    discoveryResult = recommendations,
                    onMoreData = ::showRecommendations
                )

                objectPageBody.findViewById<View>(R.id.recommendations_header)
                    ?.apply {
                        visibility = if (recommendations.items.isNotEmpty()) View.VISIBLE else View.GONE
                        ViewCompat.setAccessibilityHeading(this, true)
                    }
            }
            loadRecommendations -> {
                // The endpoint and pos are built from the sub-vertical. For a sub-vertical x, the
                // dealer endpoint is x-dealer, the default endpoint is x, and pos is
                // android-x-object.
                val subVertical = pulseVertical.subVertical.orEmpty()
                val endPoint = if (isDealer) {
                    EndpointName.ObjectPageDynamicVertical("$subVertical-dealer")
                } else {
                    EndpointName.ObjectPageDynamicVertical(subVertical)
                }

                // Requests 6 rows for dealer inventory and 48 otherwise.
                discoverView.loadRecommendationsForAd(
                    endpointName = endPoint,
                    pos = "android-$subVertical-object",
                    recommendationPlacement = recommendationPlacement,
                    trackingVertical = vertical,
                    adId = adId,
                    rows =
                    if (isDealer) 6 else 48,
                    onResponse = ::showRecommendations
                )

                animateRecommendations(animate)
            }
        }
    }

    /**
     * When animate is true, it fades the progress bar out and the list in. Otherwise it switches
     * their visibility immediately.
     */
    fun animateRecommendations(animate: Boolean) {
        if (animate) {
            FinnAnimation(getProgressBar()).fadeOut().start()
            FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
        } else {
            getProgressBar().visibility = View.GONE
            discoverView.toRecyclerView().visibility = View.VISIBLE
        }
    }
    /**
     * The extended profile takes precedence. The basic profile renders only when there is no
     * extended model, and with neither model nothing changes.
     */
    fun renderNewCompanyProfile(
        companyProfileModels: CompanyProfileModels?,
        mobilityAdResponse: MobilityAdResponse?,
        pulseVertical: PulseVertical
    ) {
        val companyProfileViewModel = presenter.getCompanyProfileViewModel()

        when {
            companyProfileModels?.extendedProfileModel != null -> renderNewExtendedProfile(companyProfileViewModel)
            companyProfileModels?.basicProfileModel != null -> renderNewBasicProfile(
                companyProfileViewModel = companyProfileViewModel,
                mobilityAdResponse = mobilityAdResponse,
                pulseVertical = pulseVertical
            )
            else -> Unit
        }
    }

    /**
     * loggedIn starts false and is updated on the main thread by the login-state observable, which
     * is subscribed on the io scheduler. The subscription starts once when this enters
     * composition.
     */
    @SuppressLint("RxSubscribeOnError")
    @Composable
    fun TjmContent(actions: TjmActions, data: TjmBannerData) {
        val loggedIn = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            presenter.loginState
                .isLoggedInObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loggedIn.value = it
                }.addTo(disposables)
        }

        // Clears the whole shared container on leaving composition. Within this class, only the
        // subscription above adds to that container.
        DisposableEffect(Unit) {
            onDispose {
                disposables.clear()
            }
        }

        // The MutableState itself is passed rather than its value, so the banner recomposes
        // whenever the login state changes.
        FinnTheme {
            TjmContentLambda(
                tjmBannerData = data,
                tjmActions = actions,
                view = this,
                isLoggedIn = loggedIn
            )
        }
    }

    /**
     * Closes any existing TJM sheet first, so at most one sheet carries the shared tag. A button
     * click forwards the button's url, with orEmpty applied, and then dismisses the sheet.
     */
    @SuppressLint("InflateParams")
    fun renderTjmModal(modal: Modal, onClick: (String) -> Unit) {
        closeTjmModal()
        val tjmInfoBottomSheetFragment = TjmInfoBottomSheetFragment()
        tjmInfoBottomSheetFragment.bindModal(
            modal = modal,
            onButtonClick = {
                onClick(it.url.orEmpty())
                tjmInfoBottomSheetFragment.dismiss()
            }
        )
        tjmInfoBottomSheetFragment.show(context.getFragmentManager(), "TjmInfoBottomSheet")
    }

    /**
     * Uses the same tag as renderTjmModal, so closeTjmModal can find either sheet type.
     */
    fun renderContractModal(
        modal: TjmModal,
        onButtonClick: (TjmItemModel.Button) -> Unit,
        onExternalUrlClick: (String) -> Unit
    ) {
        closeTjmModal()
        val bottomSheetFragment = TjmBottomSheet()
        bottomSheetFragment.bindModal(
            modal = modal,
            onButtonClick = onButtonClick,
            onExternalUrlClick = onExternalUrlClick
        )
        bottomSheetFragment.show(context.getFragmentManager(), "TjmInfoBottomSheet")
    }

    /**
     * Looks up the shared tag and dismisses the fragment if it is either TJM sheet type. A
     * fragment of any other type under that tag is left alone.
     */
    fun closeTjmModal() {
        val fragment = context.getFragmentManager().findFragmentByTag("TjmInfoBottomSheet")
        (fragment as? TjmInfoBottomSheetFragment)?.dismiss()
        (fragment as? TjmBottomSheet)?.dismiss()
    }

    fun renderSnackbar(snackbar: FavoriteSnackbar) {
        favoriteSnackbarHandler.show(snackbar)
    }

    /**
     * Shows the empty state with a button that opens fallbackUrl through Auth. It then tracks the
     * error with the given code and with the vertical from the presenter's current result.
     */
    fun showUnsupportedObjectError(fallbackUrl: String, errorCode: Int) {
        showError(
            getProgressBar(),
            emptyStateLayout,
            EmptyStateConfig(
                context.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search),
                context.getString(R.string.mobility_itempage_ad_not_supported_offer_web_fallback),
                null,
                ButtonConfig(
                    text = resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                    clickListener = {
                        auth.openExternalLink(context, fallbackUrl)
                    }
                )
            )
        )

        pulseTrackerHelper.track(
            CommonTracking.trackShowUnsupportedObjectError(
                errorCode = errorCode,
                pulseVertical = presenter.getResult()?.pulseVertical().orEmpty()
            )
        )
    }

    /**
     * Requires the toolbar menu to be inflated already. Each call creates and attaches a new
     * provider for the favourite item and makes the item visible. Without the menu or the item,
     * nothing happens.
     */
    fun setupFavourites() {
        getToolbar().menu?.let {
            it.findItem(R.id.menubutton_favourite)?.let { menuItem ->
                favoritesActionProvider = FavoritesActionProvider(context).apply {
                    initialize(
                        favourite = menuItem,
                        itemId = presenter.adId,
                        adType = FavoriteItemType.AD,
                        parentView = this@MobilityItemPageView,
                        trackingData = FavoritesTrackingParams(
                            pulseVertical = PulseVertical(vertical = presenter.vertical)
                        )
                    )
                }

                MenuItemCompat.setActionProvider(menuItem, favoritesActionProvider)
                menuItem.isVisible = true
            }
        }
    }

    fun updateFavoriteVertical(vertical: PulseVertical) {
        favoritesActionProvider?.updateVertical(vertical)
    }

    fun getScrollViewState(): Parcelable? = discoverView.listviewState

    /**
     * Listeners are bound only to items that are still hidden, and making an item visible marks it
     * as configured, so repeated calls do not rebind. If the copy-link item is missing, the method
     * returns before the share item is set up.
     */
    fun setupShareOptions(
        adId: Long,
        shareLink: String = "",
        pulseVertical: PulseVertical
    ) {
        getToolbar().menu?.let {
            it.findItem(R.id.menubutton_copy_link)?.let { item ->
                if (!item.isVisible) {
                    item.setOnMenuItemClickListener {
                        ClipboardUtil.setPrimaryClip(context, shareLink)
                        pulseTrackerHelper.track(
                            ShareTracking.trackClickCopyLink(
                                adId = adId,
                                vertical = pulseVertical
                            )
                        )
                        true
                    }
                    item.isVisible = true
                }
            } ?: return
            it.findItem(R.id.menubutton_share)?.let { item ->
                if (!item.isVisible) {
                    // The plain-text send intent is built once per setup. On each click,
                    // createShareIntent wraps it with the share title, and safeStartActivity
                    // launches the result.
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareLink)
                    }.let { sharingIntent ->
                        item.setOnMenuItemClickListener {
                            val shareIntent = sharingIntent.createShareIntent(
                                context = context,
                                adId = adId,
                                shareTitle = context.getString(no.fenrivex.dna.R.string.share_the_classified_ad),
                                pulseVertical = pulseVertical
                            )
                            ActivityUtils.safeStartActivity(context, shareIntent)
                            pulseTrackerHelper.track(
                                ShareTracking.trackClickOpenShare(
                                    adId = adId,
                                    vertical = pulseVertical
                                )
                            )
                            true
                        }
                        item.isVisible = true
                    }
                }
            } ?: return
        }
    }

    /**
     * start is passed as the horizontal offset and distance as the vertical offset of
     * RecyclerView.smoothScrollBy.
     */
    fun scrollPage(start: Int, distance: Int) {
        discoverView.toRecyclerView().let {
            it.smoothScrollBy(start, distance)
        }
    }

    fun renderBreadcrumbs(breadcrumbData: AdBreadcrumbListData) {
        objectPageBody.findViewById<BreadcrumbsLayout>(R.id.breadcrumbsLayout)
            ?.setBreadcrumbs(breadcrumbs = breadcrumbData.toBreadcrumbData())
    }

    /**
     * Each label gets a click action that turns its parameters into single-value filter lists.
     * With duplicate keys, associate keeps the last one. Navigation happens only when the
     * receiver's searchKey converts, otherwise the click does nothing.
     */
    fun AdBreadcrumbListData.toBreadcrumbData(): List<BreadcrumbData> {
        return breadcrumbs.map { data ->
            BreadcrumbData(
                label = data.label
            ) {
                val filters = data.parameters.associate { it.key to listOf(it.value) }
                searchKey.toSearchKey()?.let { searchKey ->
                    context.getNavigator().set(
                        context = context,
                        destination = GlobalScreens.SearchList(
                            params = filters,
                            searchKey = searchKey
                        )
                    )
                }
            }
        }
    }

    /**
     * Removes the scroll listener and releases the presenter. It then destroys whichever of the
     * four banner views findViewById can still reach in this view's tree.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        discoverView.toRecyclerView().removeOnScrollListener(scrollListener)
        presenter.dropView()

        findViewById<ObjectPageBannerView>(R.id.bannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.bottomBannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.financeBannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.banner_audience_tracking_view)?.destroy()
    }

    fun showBannerAdInfoBottomSheet() = Unit

    companion object
}
