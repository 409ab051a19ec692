/*
 * Shows one ad's object page inside a recommendations list, driven by an ObjectPagePresenter.
 * onCreate builds a vertical LinearLayout body, nests it as the single item of a DiscoverView from
 * the factory, and hands the view to the presenter. renderObjectPage then picks a layout for the
 * ad type, inflates it into the body, and fills each optional section by looking it up by id,
 * skipping any the layout lacks. Recommendations are either preloaded or fetched, and their header
 * is shown only when items exist. The toolbar and progress bar come from lambdas that throw until
 * assigned, and the list scroll position is mirrored into presenter.state and restored once after
 * rendering.
 */
package no.fenrivex.objectpage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.marketmodels.MarketType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showError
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
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.objectpage.description.DescriptionView
import com.oblera.nmp.job.itempage.job.keyinfo.JobKeyInfoBottomView
import no.fenrivex.objectpage.motor.MotorPriceView
import no.fenrivex.objectpage.motor.MotorSalesProcessEntryView
import no.fenrivex.objectpage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal.TjmInfoBottomSheetFragment
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.objectpage.results.AdditionalLink
import no.fenrivex.realestate.blink.BlinkView
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement.OBJECT_PAGE
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.userdata.AdUserVisibility
import no.fenrivex.users.ObjectPageProfileLayout
import no.fenrivex.verticals.R
import no.fenrivex.dna.R as DnaR
import no.fenrivex.styles.R as StylesR
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

/**
 * onCreate and onDestroy come from ViewLifecycle. onCreate must run before any method that touches
 * discoverView, objectPageBody or favoriteSnackbarHandler.
 */
class ObjectPageView(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs), ViewLifecycle {

    /**
     * Resolved on first access, from the context's Koin scope if it has one, otherwise from the
     * root scope. The first access is usually onCreate's takeView call or the scroll listener.
     */
    val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }
    /**
     * The let block runs while the view is being constructed, so Koin must already be started
     * then. Only the scope.get call waits until first use.
     */
    val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }
    /**
     * Holds the login subscription made in TjmContent. onDestroy clears it; clear rather than
     * dispose lets it accept new subscriptions afterwards.
     */
    val disposables = CompositeDisposable()
    /**
     * Must be assigned before setupToolbar, setupFavourites, setupShareOptions or
     * renderObjectPage. The default throws IllegalStateException.
     */
    var getToolbar: () -> FinnToolbar = { error("Toolbar is not set") }
    /**
     * Must be assigned before renderObjectPage, showProgressBar or showUnsupportedObjectError. All
     * three read the progress bar, and the default throws.
     */
    var getProgressBar: () -> FrameLayout = { error("Progress bar is not set") }
    private val discoverViewWrapper: FrameLayout by ViewUtil.find(this, R.id.object_page_body_scoll_view_wrapper)
    /**
     * These three lateinit fields are set only in onCreate. Reading them earlier, through
     * scrolling, rendering or detaching, throws UninitializedPropertyAccessException.
     */
    private lateinit var discoverView: DiscoverView
    private lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler
    private lateinit var objectPageBody: LinearLayout

    /**
     * Stays null until setupFavourites finds the favourite menu item. Until then
     * updateFavoriteVertical does nothing.
     */
    private var favoritesActionProvider: FavoritesActionProvider? = null

    /**
     * Copies the list state into presenter.state on every scroll. The presenter therefore keeps
     * the latest position even after the view is dropped, and renderObjectPage restores it at its
     * end.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            presenter.state.scrollViewState = discoverView.listviewState
        }
    }
    val emptyStateLayout: EmptyStateLayout by ViewUtil.find(this, R.id.object_page_empty_state_layout)

    private val finnAuth: FinnAuth by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<FinnAuth>() }
    }
    private val discoverViewFactory: DiscoverViewFactory by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<DiscoverViewFactory>() }
    }

    override fun onCreate() {
        // The body is created first because the factory nests it inside the DiscoverView as its
        // only item.
        objectPageBody = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        discoverView = discoverViewFactory.createDiscoverViewWithScrollTracking(
            parent = discoverViewWrapper,
            columns = resources.getInteger(DnaR.integer.object_page_recommendation_columns),
            nestedItems = NestedItems.SingleItem(view = objectPageBody),
            onItemClicked = { listedItem ->
                presenter.openAd(listedItem.id.toLong())
            }
        )
        // The factory only receives the wrapper as a parent. The RecyclerView is attached to it
        // explicitly here.
        discoverViewWrapper.addView(discoverView.toRecyclerView())

        // Snackbars are anchored to the page body, not to this coordinator.
        favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(viewGroup = objectPageBody)

        // The DiscoverView and the snackbar handler are ready before the presenter gets the view.
        // renderObjectPage and renderSnackbar dereference them, so they must exist by then.
        presenter.takeView(this)

        discoverView.toRecyclerView().addOnScrollListener(scrollListener)
    }

    fun renderObjectPage(
        result: AdMetaData?,
        adViewData: AdViewData?,
        breadcrumbListData: AdBreadcrumbListData?,
        newConstructionAdDetail: NewConstructionAdDetail?,
        animate: Boolean,
        recommendations: DiscoveryResult? = null,
        loadRecommendations: Boolean = true,
        companyProfileModels: CompanyProfileModels? = null,
        realestateData: RealestateData? = null,
        realestateActions: RealestateActions? = null,
        tjmBannerData: TjmBannerData? = null,
        tjmActions: TjmActions? = null,
        additionalLinks: List<AdditionalLink>?,
        userVisibility: AdUserVisibility? = null
    ) {
        // Makes rendering happen at most once per body. A later call with new data returns without
        // changes. If the layout lookup failed, the body stays empty, so a later call can still
        // render.
        if (objectPageBody.childCount > 0) {
            return
        }

        // Prefers the metadata result, then adViewData's meta. It falls back to -1 when neither
        // carries an id; for example, result null and adViewData.meta null gives -1.
        val adId = when {
            result != null -> result.adId
            adViewData != null -> adViewData.meta?.adId ?: -1L
            else -> -1L
        }
        val adType = result?.adType ?: adViewData?.ad?.adViewType
        // Without a metadata result, the vertical is derived from the ad type through
        // PulseVerticalHelper.
        val vertical = result?.vertical ?: PulseVerticalHelper.verticalFromAdType(adType).vertical

        emptyStateLayout.run {
            // Hides any earlier error state before the new content appears.
            FinnAnimation(this).fadeOut().start()
        }

        // Returns the layout resource for the ad type plus an optional plugin. The old-layout flag
        // is true only when the feature flag is supported and the ad type is either leisure sale
        // or abroad sale.
        val (layout, plugin) = no.fenrivex.objectpage.get(
            adType = adType,
            showNewConstructionLayouts = newConstructionAdDetail != null,
            showOldRealestateLeiusreAndAbroadLayout = Feature.REALESTATE_LEISURE_AND_ABROAD_NAM2_DISABLED.isSupported && (adType == RealestateAdType.REALESTATE_LEISURE_SALE.value || adType == RealestateAdType.REALESTATE_ABROAD_SALE.value),
        )

        // -1 means no layout exists for this ad type. The error screen is shown with code 501 and
        // the method returns with the body still empty.
        if (layout == -1) {
            showUnsupportedObjectError(
                fallbackUrl = presenter.webUrl,
                errorCode = 501
            )
            return
        }

        objectPageBody.visibility = View.VISIBLE
        inflate(context, layout, objectPageBody)
        // The plugin runs after inflation so it can find the inflated children inside the body.
        plugin?.afterInflate(objectPageBody)
        requestLayout()

        val koinScope = context.getKoinScope()
        // Uses the same fallback as presenter: the context's Koin scope first, then the root
        // scope.
        val viewModelStoreOwner: ViewModelStoreOwner =
            koinScope?.get<ViewModelStoreOwner>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ViewModelStoreOwner>()
        if (adViewData?.ad is AggregatedJobAdResponse) {
            // For this ad kind, the inflated layout must contain the aggregated-job description,
            // metadata and key-info ids. Those lookups are not null-checked.
            handleAggregatedJobAd(adViewData.ad as AggregatedJobAdResponse, adViewData.meta)
        }

        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.realestate_nam2)
            ?.setContent {
                CompositionLocalProvider(localFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
                    // Realestate content is composed only when both data and actions are present.
                    // Otherwise the compose view gets an empty composition.
                    if (realestateData != null && realestateActions != null) {
                        RenderObjectPageContent(
                            viewModelStoreOwner = viewModelStoreOwner,
                            realestateData = realestateData,
                            realestateActions = realestateActions,
                        )()
                    }
                }
            }
        initTjm(
            tjmActions = tjmActions,
            tjmBannerData = tjmBannerData,
            userVisibility = userVisibility
        )

        if (breadcrumbListData != null) {
            renderBreadcrumbs(breadcrumbListData)
        }

        // Looked up on the whole view rather than the body. It receives -1 when no id was found.
        findViewById<BlinkView>(R.id.blink_view)?.init(adId)

        // Runs after the next layout pass. The own-ad check hides the contact button for the
        // user's own ad. Any other ad shows the button and wires it to openContact(0).
        ViewUtil.afterLayout(this) {
            val contactButton =
                objectPageBody.findViewById<Button>(no.fenrivex.user.R.id.object_page_send_message_button)
            if (presenter.isMyOwnAd(presenter.adLoginId)) {
                contactButton?.isVisible = false
            } else {
                contactButton?.isVisible = true
                contactButton?.setOnClickListener { presenter.openContact(0) }
            }
        }

        if (companyProfileModels != null) {
            renderNewCompanyProfile(companyProfileModels)
        }

        // Job ads use their own column count. This overrides the count passed to the factory in
        // onCreate.
        val columns = when (MarketType.findType(presenter.vertical)) {
            MarketType.JOB -> resources.getInteger(DnaR.integer.object_page_job_recommendation_columns)
            else -> resources.getInteger(DnaR.integer.object_page_recommendation_columns)
        }
        discoverView.setColumnCount(columns)
        discoverView.setRecommendationsMetadata(
            placement = OBJECT_PAGE,
            vertical = vertical,
            adType = adType
        )
        val advertisingPlacementConfigModel =
            presenter.advertisingPlacementConfigModel
        // Passes null when the presenter has no placement config.
        discoverView.setAdvertisingPlacements(
            advertisingPlacementConfigModel?.getPlacements(
                PlacementType.RECOMMENDATION
            )
        )
        // Only a successful response with at least one item stores the recommendations and shows
        // the header. Failures and empty results leave the header as the layout inflated it.
        val onRecommendationsLoaded = { result: DiscoveryResponse ->
            if (result is DiscoverySuccess && result.result.items.isNotEmpty()) {
                presenter.setRecommendations(result.result)
                objectPageBody.findViewById<View>(R.id.recommendations_header)?.let {
                    it.visibility = View.VISIBLE
                    ViewCompat.setAccessibilityHeading(it, true)
                }
            }
            Unit
        }

        if (recommendations != null) {
            // Preloaded results skip fetching. The header visibility is set directly from the item
            // count, and the callback can still set it again.
            discoverView.setPreloadedResults(recommendations, onRecommendationsLoaded)

            objectPageBody.findViewById<View>(R.id.recommendations_header)?.let {
                it.visibility =
                    if (recommendations.items.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                ViewCompat.setAccessibilityHeading(it, true)
            }
        } else if (loadRecommendations) {
            // A realestate ad whose ad is disposed uses the sold endpoint. Every other ad that is
            // not "job-aggregated" uses the dynamic endpoint for its vertical.
            val endpoint = when {
                // For example, adType "job-aggregated" always gets JobAggregate, whatever the
                // vertical. A disposed realestate ad gets RealEstateSold.
                adType == "job-aggregated" -> EndpointName.JobAggregate
                vertical == "realestate" && adViewData?.ad?.isDisposed == true -> EndpointName.RealEstateSold
                else -> EndpointName.ObjectPageDynamicVertical(value = vertical)
            }

            // Aggregated job ads are fetched without an ad id, in chunks of 10. All others are
            // fetched relative to adId. In both cases pos is the endpoint value wrapped as
            // "android-<value>-object". If recommendations is null and loadRecommendations is
            // false, nothing is loaded.
            if (adType == "job-aggregated") {
                discoverView.loadRecommendations(
                    endpointName = endpoint,
                    pos = "android-${endpoint.value}-object",
                    chunkSize = 10,
                    recommendationPlacement = OBJECT_PAGE,
                    trackingVertical = vertical,
                    onResponse = onRecommendationsLoaded
                )
            } else {
                discoverView.loadRecommendationsForAd(
                    endpointName = endpoint,
                    adId = adId,
                    pos = "android-${endpoint.value}-object",
                    recommendationPlacement = OBJECT_PAGE,
                    trackingVertical = vertical,
                    onResponse = onRecommendationsLoaded
                )
            }
        }

        // Both branches end with the progress bar hidden and the list shown. Only the fade
        // differs.
        if (animate) {
            FinnAnimation(getProgressBar()).fadeOut().start()
            FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
        } else {
            getProgressBar().visibility = View.GONE
            discoverView.toRecyclerView().visibility = View.VISIBLE
        }

        presenter.setupSharing()

        // Only the first advertising object is loaded. Nothing loads when the config is null or
        // the list is empty.
        objectPageBody.findViewById<ObjectPageBannerView>(R.id.bannerView)?.let { bannerView ->
            presenter
                .advertisingPlacementConfigModel
                ?.getAdvertisingObjectData()
                ?.firstOrNull()?.let { advertisingObjectData ->
                    bannerView.loadAd(
                        advertisingData = advertisingObjectData,
                        objectAdId = presenter.adId,
                        onAdInfoClick = presenter.onClickBannerAdInformationButton
                    )
                }
        }

        objectPageBody.findViewById<TextView>(R.id.description_title)?.let {
            ViewCompat.setAccessibilityHeading(it, true)
        }
        displayAdditionalLinks(additionalLinks = additionalLinks)

        // The saved position is restored once and then cleared, so a later restore cannot reuse a
        // stale state.
        presenter.state.scrollViewState?.let {
            discoverView.restoreListviewState(it)
            presenter.state.scrollViewState = null
        }
    }

    override fun onDestroy() {
        // This also ends the TjmContent login subscription. clear keeps the container usable for
        // later additions.
        disposables.clear()
        super.onDestroy()
    }

    fun setupToolbar() {
        // The menu items used by setupFavourites and setupShareOptions come from this menu, so
        // this call must come first.
        getToolbar().inflateMenu(R.menu.object_page_menu)
    }

    /**
     * The TJM entry view is hidden and the banner left untouched unless both banner data and
     * actions exist. When the banner view is present, it replaces the profile and hides the
     * prices. The process view is loaded even when the layout has no banner.
     */
    private fun initTjm(
        tjmActions: TjmActions?,
        tjmBannerData: TjmBannerData?,
        userVisibility: AdUserVisibility?
    ) {
        val tjmBanner = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.tjm_banner)
        val processView =
            objectPageBody.findViewById<MotorSalesProcessEntryView>(R.id.motor_process_view)
        if (tjmBannerData == null || tjmActions == null) {
            processView?.isGone = true
            return
        }
        if (tjmBanner != null) {
            objectPageBody.findViewById<ObjectPageProfileLayout>(no.fenrivex.user.R.id.object_page_profile)?.isGone =
                true
            tjmBanner.setContent {
                TjmContent(
                    tjmActions = tjmActions,
                    tjmBannerData = tjmBannerData,
                    userVisibility = userVisibility
                )
            }
            objectPageBody.findViewById<MotorPriceView>(R.id.price_view)?.hidePrices()
        }

        processView?.let {
            it.load(presenter.adId, tjmBannerData, presenter.result)
            it.isVisible = true
        }
    }

    /**
     * Runs only when the layout has the compose basic-profile view. In that case the old basic
     * profile and contact info are hidden in favour of the new one.
     */
    private fun renderNewBasicProfile(newCompanyProfileViewModel: CompanyProfileViewModel) {
        val realestateCompanyBasicProfile =
            objectPageBody.findViewById<LayoutSegment?>(R.id.old_basic_profile)
        val basicProfileCompose =
            objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.basic_profile)
        val companyContactInfoLayout =
            objectPageBody.findViewById<LayoutSegment?>(R.id.contact_info)

        basicProfileCompose?.let { basicProfileComposeView ->
            basicProfileComposeView.setContent {
                BasicProfileContent(newCompanyProfileViewModel).Content()
            }
            basicProfileComposeView.isVisible = true
            realestateCompanyBasicProfile?.isGone = true
            companyContactInfoLayout?.isGone = true
        }
    }

    /**
     * Either new extended-profile view hides the old basic profile. Each compose view present also
     * hides its own old counterpart.
     */
    private fun renderNewExtendedProfile(newCompanyProfileViewModel: CompanyProfileViewModel) {
        val composeViewCompanyExtendedProfileTop =
            objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.extended_profile_top)
        val viewCompanyProfileOld =
            objectPageBody.findViewById<View?>(R.id.old_extended_profile_top)

        val viewCompanyProfileBottomOld =
            objectPageBody.findViewById<View?>(R.id.old_extended_profile_bottom)
        val composeViewCompanyExtendedProfileBottom =
            objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.extended_profile_bottom)
        // For example, a layout with only the bottom compose view still hides the old basic
        // profile, while the old top view stays visible.
        if (composeViewCompanyExtendedProfileBottom != null || composeViewCompanyExtendedProfileTop != null) {
            objectPageBody.findViewById<LayoutSegment?>(R.id.old_basic_profile)?.isVisible =
                false
        }

        composeViewCompanyExtendedProfileTop?.let { extProfileComposedView ->
            extProfileComposedView.setContent {
                NewExtendedProfileRoot(newCompanyProfileViewModel)()
            }
            extProfileComposedView.isVisible = true
            viewCompanyProfileOld?.isVisible = false
        }

        composeViewCompanyExtendedProfileBottom?.let { extProfileComposedView ->
            extProfileComposedView.setContent {
                NewExtendedProfileBottom(newCompanyProfileViewModel)()
            }
            extProfileComposedView.isVisible = true
            viewCompanyProfileBottomOld?.isVisible = false
        }
    }

    /**
     * Shown only when the layout has the view and the presenter produces links data for these
     * models. Otherwise the view is left as inflated.
     */
    private fun renderUsefulLinksIfAny(
        companyProfileModels: CompanyProfileModels,
        openExternalLink: (String) -> Unit,
    ) {
        val usefulLinksComposeView =
            objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.realestate_useful_links)
        usefulLinksComposeView?.let { composeView ->
            presenter.createUsefulLinksData(companyProfileModels)?.let {
                composeView.setContent { RenderUsefulLinksRoot(it, openExternalLink, this)() }
                composeView.isVisible = true
            }
        }
    }

    @Composable
    private fun TjmContent(
        tjmActions: TjmActions,
        tjmBannerData: TjmBannerData,
        userVisibility: AdUserVisibility?
    ) {
        // The banner renders as logged out until the first login emission. The subscription is
        // kept in disposables, which onDestroy clears.
        val isLoggedInState = remember { mutableStateOf(false) }

        // Keyed on Unit, so it subscribes once each time the content enters composition. Errors
        // are only logged, and the state keeps its last value.
        LaunchedEffect(Unit) {
            presenter.loginState.isLoggedInObservableOnMain()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isLoggedIn -> isLoggedInState.value = isLoggedIn }, {
                    NmpLog.d(
                        this,
                        it
                    )
                })
                .addTo(disposables)
        }
        // Leaving the composition calls this view's onDestroy. That clears every subscription in
        // disposables, not just the login one.
        DisposableEffect(Unit) {
            onDispose { onDestroy() }
        }
        FinnTheme {
            TjmContentBody(
                tjmBannerData = tjmBannerData,
                tjmActions = tjmActions,
                userVisibility = userVisibility,
                view = this@ObjectPageView,
                isLoggedIn = isLoggedInState
            )
        }
    }

    /**
     * Only the first link keyed "realestate-attributes-link" is used. It is shown only if the
     * button exists, which is looked up on the whole view rather than the body.
     */
    private fun displayAdditionalLinks(additionalLinks: List<AdditionalLink>?) {
        if (additionalLinks.isNullOrEmpty()) return
        additionalLinks.firstOrNull {
            it.key == "realestate-attributes-link"
        }?.let { additionalLink ->
            findViewById<Button>(R.id.real_estate_new_properties_button)?.let { button ->
                button.isVisible = true
                button.text = additionalLink.text
                button.setOnClickListener {
                    presenter.openRealestateAttributeLink(additionalLink.link)
                }
            }
        }
    }

    /**
     * ad.description and meta.lastUpdated are optional. Their sections are filled only when set,
     * while the key info is always set from the ad.
     */
    private fun handleAggregatedJobAd(ad: AggregatedJobAdResponse, meta: Meta) {
        val aggregatedJobDescription =
            objectPageBody.findViewById<DescriptionView>(R.id.job_aggregated_description)
        ad.description?.let {
            aggregatedJobDescription.setDescription(it)
        }

        meta.lastUpdated?.let { lastUpdated ->
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.job_aggregated_metadata)
                .setContent {
                    AggregatedJobAdContent(meta, lastUpdated).Content()
                }
        }

        objectPageBody.findViewById<JobKeyInfoBottomView>(R.id.job_aggregated_key_info)
            .setJobKeyInfo(ad)
    }

    private fun renderNewCompanyProfile(companyProfileModels: CompanyProfileModels) {
        // Useful links are rendered whichever profile type applies.
        renderUsefulLinksIfAny(companyProfileModels) {
            finnAuth.openExternalLink(context, it)
        }
        val companyProfileViewModel = presenter.companyProfileViewModel
        // An extended profile takes precedence over a basic one. When both models are null, only
        // the useful links are considered.
        if (companyProfileModels.extendedProfileModel != null) {
            renderNewExtendedProfile(companyProfileViewModel)
        } else if (companyProfileModels.basicProfileModel != null) {
            renderNewBasicProfile(companyProfileViewModel)
        }
    }

    @SuppressLint("InflateParams")
    fun renderTjmModal(modal: Modal, onClick: (String) -> Unit) {
        // Any sheet already shown under the tag is dismissed first, so at most one is open. A
        // click passes the URL, or an empty string when it is null, and then dismisses the sheet.
        closeTjmModal()

        TjmInfoBottomSheetFragment()
            .apply {
                bindModal(modal) {
                    onClick(it.url.orEmpty())
                    dismiss()
                }
            }
            .show(context.getFragmentManager(), TJM_INFO_BOTTOM_SHEET_TAG)
    }

    /**
     * Only a fragment under the tag that is a TjmInfoBottomSheetFragment is dismissed. Anything
     * else is left alone.
     */
    fun closeTjmModal() {
        context
            .getFragmentManager()
            .findFragmentByTag(TJM_INFO_BOTTOM_SHEET_TAG)
            ?.let { fragment ->
                if (fragment is TjmInfoBottomSheetFragment) {
                    fragment.dismiss()
                }
            }
    }

    companion object {
        private const val TJM_INFO_BOTTOM_SHEET_TAG = "TjmInfoBottomSheet"
    }

    fun renderSnackbar(snackbar: FavoriteSnackbar) {
        // Needs onCreate to have run, since the handler is created there.
        favoriteSnackbarHandler.show(snackbar)
    }

    fun showBannerAdInfoBottomSheet() {
        com.oblera.nmp.foundation.advertising.common.ui.showBannerAdInfoBottomSheet(context) { ctx, url ->
            finnAuth.openExternalLink(ctx, url)
        }
    }

    /**
     * Replaces the progress bar with an empty state whose button opens fallbackUrl externally. The
     * error code is tracked with the result's pulse vertical, or an empty one when there is no
     * result.
     */
    fun showUnsupportedObjectError(
        fallbackUrl: String,
        errorCode: Int
    ) {
        val config = ButtonConfig(
            text = resources.getString(R.string.let_me_see_web_version_instead),
            clickListener = { finnAuth.openExternalLink(context, fallbackUrl) }
        )

        val emptyStateConfig = EmptyStateConfig(
            icon = context.getDrawableCompat(StylesR.drawable.ic_empty_state_search),
            title = context.getString(R.string.ad_not_supported_offer_web_fallback),
            buttonConfig = config,
        )

        showError(
            progressBar = getProgressBar(),
            emptyStateLayout = emptyStateLayout,
            errorConfig = emptyStateConfig
        )
        pulseTrackerHelper.track(
            CommonTracking.trackShowUnsupportedObjectError(
                errorCode = errorCode,
                pulseVertical = presenter.result?.pulseVertical().orEmpty()
            )
        )
    }

    /**
     * Does nothing unless the toolbar menu has the favourite item, so it must run after
     * setupToolbar. Each call creates a new provider for the current vertical and ad id.
     */
    fun setupFavourites() {
        getToolbar().menu?.findItem(R.id.menubutton_favourite)?.let { favoriteItem ->
            favoritesActionProvider = FavoritesActionProvider(context).also {
                it.initialize(
                    favourite = favoriteItem,
                    vertical = presenter.vertical,
                    itemId = presenter.adId,
                    adType = FavoriteItemType.AD,
                    parentView = this,
                )
            }

            MenuItemCompat.setActionProvider(
                favoriteItem,
                favoritesActionProvider
            )
            favoriteItem.isVisible = true
        }
    }

    fun updateFavoriteVertical(vertical: PulseVertical) {
        favoritesActionProvider?.updateVertical(vertical)
    }

    /**
     * Needs onCreate to have run, like the scroll listener.
     */
    fun getScrollViewState(): Parcelable? = discoverView.listviewState

    /**
     * If the copy-link item is missing, the method returns before the share item is handled.
     */
    fun setupShareOptions(adId: Long, shareLink: String = "", pulseVertical: PulseVertical) {
        getToolbar().menu?.let { menu ->
            val copyLinkItem = menu.findItem(R.id.menubutton_copy_link) ?: return
            // Items are wired only while still hidden. After the first call makes them visible,
            // later calls keep the first adId, shareLink and vertical; the default shareLink
            // copies an empty string.
            if (!copyLinkItem.isVisible) {
                copyLinkItem.setOnMenuItemClickListener {
                    ClipboardUtil.setPrimaryClip(context, shareLink)
                    pulseTrackerHelper.track(ShareTracking.trackClickCopyLink(adId, pulseVertical))
                    true
                }
                copyLinkItem.isVisible = true
            }
            val shareItem = menu.findItem(R.id.menubutton_share) ?: return
            if (!shareItem.isVisible) {
                // The plain-text intent is built once per wiring. Each click wraps it again with
                // createShareIntent and starts it through ActivityUtils.safeStartActivity.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
                shareItem.setOnMenuItemClickListener {
                    val shareListingTitle = context.getString(DnaR.string.share_the_classified_ad)

                    ActivityUtils.safeStartActivity(
                        context,
                        shareIntent.createShareIntent(
                            context,
                            adId,
                            shareListingTitle,
                            pulseVertical
                        )
                    )
                    pulseTrackerHelper.track(ShareTracking.trackClickOpenShare(adId, pulseVertical))
                    true
                }
                shareItem.isVisible = true
            }
        }
    }

    fun scrollPage(start: Int, distance: Int) {
        // RecyclerView.smoothScrollBy takes horizontal then vertical pixels, so start scrolls
        // sideways and distance scrolls down.
        discoverView.toRecyclerView().smoothScrollBy(start, distance)
    }

    private fun renderBreadcrumbs(adBreadcrumbListData: AdBreadcrumbListData) {
        objectPageBody.findViewById<BreadcrumbsLayout>(R.id.breadcrumbsLayout)?.let {
            it.setBreadcrumbs(toBreadcrumbData(adBreadcrumbListData))
        }
    }

    /**
     * Each breadcrumb parameter becomes a key mapped to a one-item list. associate keeps the last
     * pair for a duplicate key, so (q,a),(q,b) gives q to [b]. A click navigates only when
     * searchKey converts to a search key; otherwise it does nothing.
     */
    private fun toBreadcrumbData(adBreadcrumbListData: AdBreadcrumbListData): List<BreadcrumbData> =
        adBreadcrumbListData.breadcrumbs.map { adBreadcrumbData ->
            BreadcrumbData(
                label = adBreadcrumbData.label,
                onClick = {
                    val params = adBreadcrumbData.parameters
                    val map = params.associate { it.key to listOf(it.value) }
                    adBreadcrumbListData.searchKey
                        .toSearchKey()
                        ?.let { key ->
                            context.getNavigator()
                                .set(
                                    context,
                                    GlobalScreens.SearchList(
                                        params = map,
                                        searchKey = key,
                                    )
                                )
                        }
                },
            )
        }

    fun showProgressBar() {
        // Needs getProgressBar to be set.
        FinnAnimation(getProgressBar()).fadeIn().start()
    }

    /**
     * Removes the listener added in onCreate, releases the presenter's reference to this view, and
     * destroys any banner ad. discoverView must be initialised by now.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        discoverView.toRecyclerView().removeOnScrollListener(scrollListener)
        presenter.dropView()
        findViewById<ObjectPageBannerView>(R.id.bannerView)?.destroy()
    }
}
