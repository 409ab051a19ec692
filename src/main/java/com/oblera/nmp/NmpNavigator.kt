/*
 * Turns the app's navigation destinations into Jetpack Navigation calls on a NavController
 * obtained from a Context. Each public entry point first resolves its destination to a
 * NavigationEvent, through getNavDirections, getGlobalNavDirections or handleObjectPage. It then
 * either navigates to a deeplink URL or calls safeNavigate with a direction, and sends the Left
 * failure of safeNavigate to assertUtils. Restoring a history takes one of two paths: pop back to
 * a tab graph that is already on the stack and replay the screens, or switch tabs with saved and
 * restored state and replay the screens, possibly skipping the first. Every NavController access
 * goes through getNavController, so the provider is called again each time and the controller is
 * never kept in a field.
 */
package com.oblera.nmp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.navOptions

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.deeplinks.ArgumentParserProvider
import com.oblera.nmp.deeplinks.util.IntentHandlerUtil
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragmentDirections
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import com.oblera.nmp.growth.navigation.GrowthScreens
import com.oblera.nmp.growth.rewardscenter.RewardsCenterFragment
import com.oblera.nmp.growth.rewardscenter.challengedetails.ChallengeDetailsFragment
import com.oblera.nmp.job.itempage.navigation.JobItemPageScreens
import com.oblera.nmp.job.search.navigation.JobSearchScreens
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.mobility.adinput.eid.MobilityEidVerificationScreens
import com.oblera.nmp.mobility.itempage.navigation.MobilityItemPageScreens
import com.oblera.nmp.mobility.landingpage.MobilityLandingPageFragment
import com.oblera.nmp.mobility.landingpage.navigation.MobilityLandingPageScreens
import com.oblera.nmp.mobility.search.navigation.MobilitySearchScreens
import com.oblera.nmp.realestate.itempage.RealestateItemPageScreens
import com.oblera.nmp.realestate.search.navigation.RealEstateSearchScreens
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.talvimex.communication.convopicker.navigation.PickBuyerScreens

import kotlin.NotImplementedError

import no.fenrivex.adinput.navigation.AdInputScreens as LegacyAdInputScreens
import no.fenrivex.android.AdInsertionMVVFeature
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.getTabId
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.screen.BackableFragment
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.bap.navigation.RecommercePageScreens
import no.fenrivex.bapexplore.navigation.ExploreBapScreens
import no.fenrivex.camera.navigation.CameraScreens
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.notificationcenter.NotificationCenterScreens
import no.fenrivex.recommerce.adinput.eid.navigation.RecommerceEiDVerificationScreens
import no.fenrivex.recommerce.adinput.statistics.buyextravisibility.BuyExtraVisibilityFragment
import no.fenrivex.recommerce.adinput.statistics.navigation.StatisticsScreens
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.StatisticsDetailsFragment
import no.fenrivex.stories.navigation.StoryScreens
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.trustcomponent.navigation.TrustScreens

/**
 * Implements both navigator interfaces on one NavController. navControllerProvider is invoked on
 * every access, and assertUtils receives the navigation failures that safeNavigate reports. The
 * default value lets callers omit it, while tests can pass their own IAssertUtils.
 */
class NmpNavigator(
    val navControllerProvider: (Context) -> NavController,
    val assertUtils: IAssertUtils = AssertUtils,
) : Navigator, JetpackNavigator {

    /**
     * GlobalScreens are mapped without a Context. Unlike the NavigationDestination overload below,
     * no try block wraps this call, so a NotImplementedError thrown during mapping reaches the
     * caller.
     */
    override fun set(context: Context, destination: GlobalScreens) {
        when (val navigationEvent = getGlobalNavDirections(destination)) {
            is NavigationEvent.Deeplink -> getNavController(context).navigate(navigationEvent.url)

            is NavigationEvent.Direction -> getNavController(context).safeNavigate(navigationEvent.direction)
                .onLeft(assertUtils::sendException)
        }
    }

    override fun set(context: Context, destination: NavigationDestination) {
        // Only NotImplementedError is turned into failToast. Other exceptions still propagate,
        // such as the IllegalArgumentException that getNavDirections throws for an unknown
        // destination type.
        try {
            when (val navigationEvent = getNavDirections(context, destination)) {
                is NavigationEvent.Deeplink -> getNavController(context).navigate(navigationEvent.url)

                is NavigationEvent.Direction -> getNavController(context).safeNavigate(navigationEvent.direction)
                    .onLeft(assertUtils::sendException)
            }
        } catch (e: NotImplementedError) {
            context.failToast()
        }
    }

    /**
     * Pops n entries and then shows screen. For example, n = 2 on a stack [A, B, C] leaves [A],
     * and the result is [A, screen]. With n of zero or less, repeat runs no iterations and this is
     * a plain navigate.
     */
    override fun replaceTop(context: Context, screen: NavigationDestination, n: Int) {
        try {
            // The pops run before the destination is resolved, so a NotImplementedError raised
            // while mapping screen shows the toast after the entries have already been removed.
            repeat(n) {
                getNavController(context).popBackStack()
            }
            when (val navigationEvent = getNavDirections(context, screen)) {
                is NavigationEvent.Deeplink -> getNavController(context).navigate(navigationEvent.url)

                is NavigationEvent.Direction -> getNavController(context).safeNavigate(navigationEvent.direction)
                    .onLeft(assertUtils::sendException)
            }
        } catch (e: NotImplementedError) {
            context.failToast()
        }
    }

    /**
     * Wraps screens and tab in a NavigationHistory. It then chooses a strategy by whether
     * getDestinationId finds the tab's graph in the current back stack: a non-null id means pop
     * back to that graph and replay, and null means switch tabs.
     */
    override fun setHistory(context: Context, tab: TabKey, screens: List<NavigationDestination>) {
        val navigationHistory = NavigationHistory(screens, tab)
        val destinationId = getDestinationId(context, tab)
        if (destinationId != null) {
            NmpLog.d(
                this,
                "setHistory: ${tab.name} -> clearBackStackAndAddDestinations"
            )
            clearBackStackAndAddDestinations(context, destinationId, navigationHistory)
        } else {
            NmpLog.d(
                this,
                "setHistory: ${tab.name} -> switchTabAndAddDestinations"
            )
            switchTabAndAddDestinations(context, navigationHistory)
        }
    }

    override fun addDeeplinkToIntent(
        context: Context,
        intent: Intent,
        notificationDeeplink: NotificationDeeplink
    ) {
        // Only stores the deeplink as an extra under a fixed key. The context is not used.
        intent.putExtra("NOTIFICATION_DEEPLINK", notificationDeeplink)
    }

    /**
     * Applies the same strategy choice as setHistory, without logging. The intent parameter is not
     * read.
     */
    override fun addHistory(
        context: Context,
        intent: Intent,
        navigationHistory: NavigationHistory
    ) {
        val destinationId = getDestinationId(context, navigationHistory.tab)
        if (destinationId != null) {
            clearBackStackAndAddDestinations(context, destinationId, navigationHistory)
        } else {
            switchTabAndAddDestinations(context, navigationHistory)
        }
    }

    /**
     * Returns a graph id only when the target tab's graph already sits in the current back stack.
     * Graph entries are found by filtering the stack's destinations for NavGraph and comparing
     * their routes with route strings from resources. Example: if the stack holds a graph whose
     * route equals notification_center_route and newTab is NOTIFICATIONS, the result is
     * R.id.notification_center. Any other tab, or a missing route, gives null. currentBackStack is
     * a restricted API, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    fun getDestinationId(context: Context, newTab: TabKey): Int? {
        val rootNavGraph = getNavController(context).currentBackStack.value.map { it.destination }
            .filterIsInstance<NavGraph>()
        val currentRoutes = rootNavGraph.map { it.route }
        return when {
            currentRoutes.contains(context.getString(R.string.notification_center_route)) && newTab == TabKey.NOTIFICATIONS -> {
                R.id.notification_center
            }

            currentRoutes.contains(context.getString(R.string.my_pages_route)) && newTab == TabKey.MYPAGE -> {
                R.id.mypage_graph
            }

            currentRoutes.contains(context.getString(R.string.ad_in_route)) && newTab == TabKey.NEWAD -> {
                // For NEWAD, the returned id follows the AdInsertionMVVFeature check. It picks the
                // foundation graph when the feature is supported and the older create-ad graph
                // otherwise.
                if (AdInsertionMVVFeature.isSuppported())
                    no.fenrivex.android.navigation.R.id.foundation_create_ad_graph
                else
                    no.fenrivex.android.navigation.R.id.create_ad_graph

            }

            currentRoutes.contains(context.getString(R.string.chat_route)) && newTab == TabKey.MESSAGES -> {
                no.fenrivex.messaging.R.id.messaging_graph
            }

            currentRoutes.contains(context.getString(R.string.frontpage_route)) && newTab == TabKey.HOME -> {
                R.id.frontpage_graph
            }

            else -> null
        }
    }

    /**
     * Searches only the direct children of the root graph for a nested NavGraph whose id equals
     * the tab's id. When none matches it returns null and reports through the static AssertUtils,
     * not the injected assertUtils.
     */
    fun findTabNavGraph(context: Context, tab: TabKey): NavGraph? {
        val navController = getNavController(context)
        return navController.graph.filterIsInstance<NavGraph>().firstOrNull {
            it.id == tab.getTabId()
        }.also {
            if (it == null) {
                AssertUtils.sendException(IllegalStateException("Failed to find nav graph for ${tab.name}"))
            }
        }
    }

    /**
     * Pops the tab graph itself and everything above it (inclusive = true). It then pushes each
     * screen of the history in list order, so a stack [S1, S2] ends with S2 on top.
     * NotImplementedError is not caught here.
     */
    fun clearBackStackAndAddDestinations(
        context: Context,
        destinationId: Int,
        navigationHistory: NavigationHistory
    ) {
        getNavController(context).popBackStack(destinationId, true)
        navigationHistory.stack.forEach { screen ->
            when (val navigationEvent = getNavDirections(context, screen)) {
                is NavigationEvent.Deeplink -> getNavController(context).navigate(navigationEvent.url)

                is NavigationEvent.Direction -> getNavController(context).safeNavigate(navigationEvent.direction)
                    .onLeft(assertUtils::sendException)
            }
        }
    }

    fun switchTabAndAddDestinations(
        context: Context,
        navigationHistory: NavigationHistory
    ) {
        val newTab = navigationHistory.tab

        // When destinationIdToDrop is set, that destination and everything above it are popped
        // before the tab switch.
        navigationHistory.destinationIdToDrop?.apply {
            getNavController(context).popBackStack(toInt(), true)
        }

        // Navigate to the new tab
        val startDestination =
            getNavController(context).graph.findStartDestination()

        // These options work together: saveState keeps the back stack of the tab being left,
        // popUpTo clears down to the root start, and restoreState brings back any stack saved
        // earlier for the target tab.
        val navOptions: NavOptions =
            navOptions {
                restoreState = true
                popUpTo(startDestination.id) {
                    inclusive = false
                    saveState = true
                }
            }

        NmpLog.i(this, "About to change tab to ${newTab.name}")
        getNavController(context).safeNavigate(
            navigationHistory.tab.getTabId(),
            navOptions = navOptions
        ).onLeft(assertUtils::sendException)
        NmpLog.i(this, "Tab has been changed to ${newTab.name}")

        // Collapse to start destination accounting for edge case when we are already on start destination
        val tabgraph = getNavController(context).currentDestination?.id
        val tabNavGraph = findTabNavGraph(context, newTab)
        // Chooses how many history entries to skip. If the current destination is the tab's start
        // destination, the first entry counts as already shown (1). Otherwise popBackStack(tabId,
        // false) removes everything above the tab graph entry, and on success the whole history is
        // replayed (0). If that pop fails, 1 is used. Example: a history of three screens when
        // already on the start screen navigates only the second and third.
        val dropStartDestination = if (tabgraph == tabNavGraph?.startDestinationId) {
            1
        } else {
            if (getNavController(context).popBackStack(
                    newTab.getTabId(),
                    false
                )
            ) {
                0
            } else {
                1
            }
        }

        // Add the new destinations
        navigationHistory.stack
            .drop(dropStartDestination)
            .forEach { screen ->
                when (val navigationEvent = getNavDirections(context, screen)) {
                    is NavigationEvent.Deeplink -> getNavController(context).navigate(
                        navigationEvent.url
                    )

                    is NavigationEvent.Direction -> getNavController(context).safeNavigate(
                        navigationEvent.direction
                    )
                        .onLeft(assertUtils::sendException)
                }
            }
    }

    /**
     * Gives the topmost fragment of the nav host the first chance to handle back, if it is a
     * BackableFragment. navigateUp runs when the fragment is absent, is not backable or does not
     * return true. The result is true in every case, including when navigateUp had nothing to pop.
     */
    override fun goBack(context: Context): Boolean {
        val backStackFragment =
            context.getNavHost().childFragmentManager.fragments.lastOrNull() as? BackableFragment
        if (backStackFragment?.onBackPressedListener() != true) {
            getNavController(context).navigateUp()
        }
        return true
    }

    override fun currentScreenName(context: Context): String {
        // label is nullable, and calling toString on a null nullable receiver in Kotlin yields the
        // text "null" rather than throwing.
        return getNavController(context).currentDestination?.label.toString()
    }

    /**
     * Object pages with a master screen are mapped by handleObjectPage. No NotImplementedError
     * handling wraps this call.
     */
    override fun setObjectPageWithMaster(context: Context, screen: GlobalScreensWithMaster) {
        when (val navigationEvent = handleObjectPage(screen)) {
            is NavigationEvent.Deeplink -> getNavController(context).navigate(navigationEvent.url)

            is NavigationEvent.Direction -> getNavController(context).safeNavigate(navigationEvent.direction)
                .onLeft(assertUtils::sendException)
        }
    }

    /**
     * Reads the controller straight from the nav host instead of through navControllerProvider.
     */
    override fun takeNavController(context: Context): NavController {
        return context.getNavHost().navController
    }

    /**
     * Requires the activity behind context to implement ArgumentParserProvider; otherwise the cast
     * throws ClassCastException. URI handling is then delegated to IntentHandlerUtil with that
     * activity's argument parser.
     */
    override fun withUri(context: Context, uri: Uri, canStartActivity: Boolean): Boolean {
        return IntentHandlerUtil(
            (PresenterContext.getActivity(context) as ArgumentParserProvider).argumentParser
        ).withUri(context, uri, canStartActivity)
    }

    /**
     * Dispatches on the destination's type, and the first matching branch wins. This matters for
     * objects that implement several screen interfaces, for example AdInputScreensFoundation is
     * checked before AdInputScreens. Handlers that return something other than a NavigationEvent
     * are wrapped by asNavigationResult. Unmatched types throw IllegalArgumentException.
     */
    fun getNavDirections(context: Context, action: NavigationDestination): NavigationEvent {
        return when (action) {
            is GlobalScreens -> getGlobalNavDirections(action)

            is ExploreBapScreens -> handleBapExplore(action).asNavigationResult()

            is SearchScreens -> handleSearch(action)

            is JobScreens -> handleJob(action)

            is SettingsScreens -> context.handleSettings(action)

            is FrontPageScreens -> handleFrontPage(action).asNavigationResult()

            is ProfileScreens -> handleProfile(action)

            is TrustScreens -> handleTrust(action)

            is AdInputScreensFoundation -> handleAdInputFoundation(action)

            is AdInputScreens -> handleAdInput(action)

            is LegacyAdInputScreens -> handleLegacyAdInput(action)

            is MessagingScreens -> handleMessaging(action)

            is NotificationCenterScreens -> handleNotificationCenter(action).asNavigationResult()

            is FavoritesScreens -> handleFavorites(action)

            is CameraScreens -> handleCamera(action)

            is RecommercePageScreens -> handleRecommercePage(action)

            is JobItemPageScreens -> handleJobItemPageScreens(action)

            is RealestateItemPageScreens -> action.handleRealestateObjectPageScreens()

            is MobilityItemPageScreens -> action.handleMobilityObjectPageScreens()

            is MobilityLandingPageScreens -> action.handleMobilityLandingPageScreens()

            is TransactionTorgetScreens -> handleTorgetTransaction(action)

            is KycScreens -> handleKyc(action)

            is StoryScreens -> handleStory(action)

            is RecommerceEiDVerificationScreens -> handleRecommerceEiDVerification(action)

            is MobilityEidVerificationScreens -> handleMobilityEiDVerification()

            is RealEstateSearchScreens -> handleRealEstateSearch(action)

            is JobSearchScreens -> handleJobSearch(action)

            is RecommerceSearchScreens -> handleRecommerceSearch(action)

            is MobilitySearchScreens -> handleMobilitySearch(action)

            is GrowthScreens -> action.handleGrowth()

            is PickBuyerScreens -> handlePickBuyer(action)

            is StatisticsScreens -> action.handleStatistics()

            else -> throw IllegalArgumentException("Unknown destination $action")
        }
    }

    /**
     * Both statistics screens become deeplinks built from their targetUrl, so they are reached by
     * URL rather than by a direction.
     */
    fun StatisticsScreens.handleStatistics(): NavigationEvent {
        return when (this) {
            is StatisticsScreens.StatisticsDetailsScreen -> StatisticsDetailsFragment.createDeeplink(
                targetUrl
            ).asNavigationResult()

            is StatisticsScreens.BuyExtraVisibility -> BuyExtraVisibilityFragment.createDeeplink(
                targetUrl
            ).asNavigationResult()
        }
    }

    /**
     * RewardsCenter takes no argument for its deeplink, while ChallengeDetails passes its
     * targetUrl.
     */
    fun GrowthScreens.handleGrowth(): NavigationEvent {
        return when (this) {
            is GrowthScreens.RewardsCenter -> RewardsCenterFragment.createDeeplink().asNavigationResult()
            is GrowthScreens.ChallengeDetails -> ChallengeDetailsFragment.createDeeplink(
                targetUrl
            ).asNavigationResult()
        }
    }

    /**
     * The main real estate page opens by deeplink with the ad id, bottom-bar flag and tracking
     * parameters. Gallery and overview use directions defined from ObjectPageContainerFragment,
     * and the gallery list is converted to an array because the direction takes one.
     */
    fun RealestateItemPageScreens.handleRealestateObjectPageScreens(): NavigationEvent {
        return when (this) {
            is RealestateItemPageScreens.RealestateObjectPage -> ObjectPageContainerFragment.createDeeplink(
                adId,
                showBottomBar,
                trackingParams
            ).asNavigationResult()
            is RealestateItemPageScreens.FullscreenGallery -> ObjectPageContainerFragmentDirections.toFullscreenGallery(
                galleryData.toTypedArray(),
                position,
            ).asNavigationResult()
            is RealestateItemPageScreens.Overview -> ObjectPageContainerFragmentDirections.toOverview(adId, position, selectedTab).asNavigationResult()
        }
    }

    /**
     * The landing page deeplink carries only the sub-vertical.
     */
    fun MobilityLandingPageScreens.handleMobilityLandingPageScreens(): NavigationEvent {
        return when (this) {
            is MobilityLandingPageScreens.LandingPageScreens -> MobilityLandingPageFragment.createDeeplink(
                this.subVertical
            ).asNavigationResult()
        }
    }

    /**
     * The mobility item page opens by deeplink. Report and gallery use ObjectPageContainerFragment
     * directions, so they resolve as actions from that container.
     */
    fun MobilityItemPageScreens.handleMobilityObjectPageScreens(): NavigationEvent {
        return when (this) {
            is MobilityItemPageScreens.ReportAd -> ObjectPageContainerFragmentDirections.toReportAd(this.adId).asNavigationResult()
            is MobilityItemPageScreens.MobilityItemPage -> ObjectPageContainerFragment.createDeeplink(
                this.adId,
                this.showBottomBar,
                this.trackingParams
            ).asNavigationResult()
            is MobilityItemPageScreens.FullscreenGallery -> ObjectPageContainerFragmentDirections.toFullscreenGallery(
                this.galleryData.toTypedArray(),
                this.position,
            ).asNavigationResult()
        }
    }

    /**
     * Calls the provider on every use. Each step of a multi-step operation therefore gets the
     * controller the provider returns at that moment.
     */
    fun getNavController(context: Context): NavController {
        return navControllerProvider(context)
    }

}
