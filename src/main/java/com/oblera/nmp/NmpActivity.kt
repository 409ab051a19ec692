/*
 * Hosts the app's main screen: it inflates the root navigation graph into a NavHostFragment, wires
 * the bottom navigation view to it, and sends incoming intents through the argument parser and the
 * notification deeplink check, both on first creation and on each new intent. Controllers from
 * createControllers are registered before super.onCreate, and several injected components are
 * attached as lifecycle observers. On API 30 and below the splash screen stays up, and a pre-draw
 * listener holds drawing, until the view model reports that feature toggles were fetched and the
 * front page was initialised. The bottom bar callbacks move the nav host's bottom margin and
 * switch the bar's visibility.
 */
package com.oblera.nmp

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.content.Intent
import androidx.compose.ui.platform.ComposeView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import com.birkett.controllers.ActivityThatSupportsControllers
import com.birkett.controllers.Controller
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.com.popup.PopupController
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.deeplinks.ArgumentParser
import com.oblera.nmp.deeplinks.ArgumentParserProvider
import com.oblera.nmp.deeplinks.IntentHandler
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.oblera.nmp.navigation.NavigationLogger
import com.oblera.nmp.notifications.checkIntentForNotificationDeeplink
import com.oblera.nmp.remoteconfig.FirebaseRemoteConfigController
import com.oblera.pulse.unicorn.android.PulseUnicorn
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.UnleashController
import no.fenrivex.android.UnleashService
import no.fenrivex.android.appupgrade.ApplicationUpdateReceiverComponent
import no.fenrivex.android.auth.AccountError
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.auth.showErrorForProfessionalUser
import no.fenrivex.android.bottombar.BottomBar
import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.bottombar.tracking.BottomBarTracker
import no.fenrivex.android.bottombar.ui.BehindBottomBarController
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.bottombar.ui.BottomBarOwner
import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.bottombar.ui.onBadgeCountChanged
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.util.findNavGraphForItem
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.data.repository.NotificationRepository
import no.fenrivex.android.notifications.fcm.FCMController
import no.fenrivex.android.notifications.push.PushMessageRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.rx.RxActivityStateDelegate
import no.fenrivex.android.screen.BackableFragment
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.android.track.ApplicationLaunchEventController
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.FileControllerProvider
import no.fenrivex.android.util.AccelerometerEventPublisher
import no.fenrivex.android.util.PostNotificationPermissionHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.androidprivacy.consent.ConsentManager
import no.fenrivex.androidutils.FileDownloader
import no.fenrivex.androidutils.ui.getPx
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.authdata.LoginState
import no.fenrivex.braze.BrazeLifecycleController
import no.fenrivex.fcm.data.FCMDeviceHandler
import no.fenrivex.messaging.MessagingController
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import okhttp3.OkHttpClient
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class NmpActivity :
    ActivityThatSupportsControllers(),
    KoinComponent,
    ArgumentParserProvider,

    FileControllerProvider,
    BottomBarOwner {

    /**
     * True on API 30 (R) and below; onCreate then installs the compat splash screen with a
     * keep-on-screen condition, and otherwise only sets the app theme.
     */
    private val showOldSplashScreen = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R

    /**
     * Assigned in onCreate from setupNavigation; the badge subscription in onResume goes through
     * the safe call, so badge events arriving while it is null are dropped.
     */
    private var bottomNavigationView: BottomNavigationView? = null

    /**
     * Receives the onCreate, saved-state, permission-result and activity-result callbacks, and is
     * asked first in getSystemService.
     */
    private val rxActivityStateDelegate = RxActivityStateDelegate()

    private val accelerometerEventPublisher: AccelerometerEventPublisher by inject()
    private val bottomBarBadgeEventPublisher: BottomBarBadgeEventPublisher by inject()
    private val bottomBarTooltipPublisher: BottomBarTooltipPublisher by inject()
    private val unreadCounterManager: MessagingUnreadCounterManager by inject()
    private val realTimeMessagingRepository: RealTimeMessagingRepository by inject()
    private val tooltipStorage: TooltipStorage by inject()
    private val bottomNavImageLoader: BottomNavigationImageLoader by inject()

    private val remoteConfigController: FirebaseRemoteConfigController by inject()

    /**
     * Lazy, so the first touch creates it; addLifecycleObservers, onCreate and onNewIntent all
     * share this one instance.
     */
    private val appUpdateReceiverComponent by lazy {
        ApplicationUpdateReceiverComponent()
    }

    private val postNotificationPermissionHelper: PostNotificationPermissionHelper by inject()

    private val consentManager: ConsentManager by inject()

    private val popupController: PopupController by inject()
    private val bottomBarTracker: BottomBarTracker by inject()

    // Disposables with a lifecycle that ends in onPause()
    private val shortLivedDisposables = CompositeDisposable()

    private val splashScreenShownStateHolder: SplashScreenShownStateHolder by inject()

    /**
     * Built on first use with every IntentHandler registered in Koin; onCreate uses it only on a
     * fresh start, and onNewIntent uses it for each later intent.
     */
    override val argumentParser: ArgumentParser by lazy {
        ArgumentParser(
            this,
            this.get<PulseTrackerHelper>(),
            this.get<NmpLogWrapper>(),
            this.get<EventCollector>(),
            getKoin().getAll<IntentHandler>(),
        )
    }

    private val auth: Auth by inject()

    /**
     * The same lazy instance is exposed through FileControllerProvider and is also one of the
     * controllers returned by createControllers.
     */
    override val fileController: FileController by lazy {
        FileController(applicationContext, get<FileDownloader>(), get<OkHttpClient>())
    }

    private val viewModel by viewModel<NmpActivityViewModel>()

    /**
     * Returns the configured bottom bar; onCreate stores it and hands it to the image loader.
     */
    private fun setupNavigation(): BottomNavigationView {
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val navController = navHost.navController
        val navGraph = navController.navInflater.inflate(R.navigation.root_graph_file)
        // Set before the graph is assigned to the controller, because assigning the graph
        // navigates to its start destination.
        navGraph.setStartDestination(R.id.frontpage_graph)
        navController.graph = navGraph
        // The tracker's click method is passed alongside the controller, so tab clicks go through
        // this extension rather than the stock one.
        bottomNavigation.setupWithCustomNavController(
            navController,
            bottomBarTracker::trackBottomBarClick,
        )

        // Reselecting a tab returns that tab's graph to its start screen and scrolls it to the
        // top; the listener does nothing if the item id maps to no graph.
        bottomNavigation.setOnItemReselectedListener { item ->
            navController.findNavGraphForItem(item.itemId)?.let { navGraph ->
                navHost.childFragmentManager.let { fragmentManager ->
                    val scrollToTopOfPrimaryFragment = {
                        val scrollableScreen =
                            fragmentManager.primaryNavigationFragment as? ScrollableFragment
                        scrollableScreen?.scrollToTop()
                        Unit
                    }
                    // Example: the user is on a detail screen inside a tab's graph and taps that
                    // tab again; the current id differs from the graph's start id, so the stack is
                    // popped and the scroll waits. If the start screen is already showing, it
                    // scrolls at once. A null current destination also takes the pop branch.
                    if (navController.currentDestination == null || navGraph.startDestinationId != navController.currentDestination?.id) {
                        // Registered before the pop so the back stack change caused by the pop
                        // runs the scroll, after primaryNavigationFragment has become the start
                        // screen; if the pop changes nothing, the action waits for the next
                        // change.
                        fragmentManager.onNextBackStackEvent { scrollToTopOfPrimaryFragment() }
                        // inclusive = false keeps the start destination itself on the stack.
                        navController.popBackStack(navGraph.startDestinationId, false)
                    } else {
                        scrollToTopOfPrimaryFragment()
                    }
                }
            }
        }

        // Disable icon tinting so the drawables' own colors are used.
        bottomNavigation.itemIconTintList = null
        return bottomNavigation
    }

    /**
     * Looked up on every access rather than cached; the cast throws if the container does not hold
     * a NavHostFragment.
     */
    private val navHost: NavHostFragment get() = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment

    // Runs the action once, on the next back stack change.
    private fun FragmentManager.onNextBackStackEvent(action: () -> Unit) {
        // The listener removes itself before running the action, so the action runs once even if
        // it causes further back stack changes.
        val backStackListener = object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                removeOnBackStackChangedListener(this)
                action()
            }
        }
        addOnBackStackChangedListener(backStackListener)
    }

    /**
     * Each resume subscribes again to badge events; onPause drops the subscription, so badge
     * counts change only while the activity is resumed.
     */
    override fun onResume() {
        super.onResume()
        bottomBarBadgeEventPublisher
            .observe {
                bottomNavigationView?.onBadgeCountChanged(
                    it.tab,
                    it.count,
                )
            }
            .addTo(shortLivedDisposables)
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the current subscriptions but keeps the composite usable, so the next
        // onResume can add to it.
        shortLivedDisposables.clear()
    }

    /**
     * Back is passed to super only when handleOnBackPressed returns false and the top child
     * fragment does not intercept it.
     */
    override fun onBackPressed() {
        // Do not handle Back navigation while consent is shown
        if (consentManager.isConsentDisplayed()) return

        if (!handleOnBackPressed(
                backPressedCallback = this,
                navController = navHost.navController,
                useMasterDetails = get<MasterDetailsManager>().useMasterDetails(),
            ) &&
            navHost.childFragmentManager.fragments.lastOrNull()
                ?.let { it as? BackableFragment }
                ?.let { backableFragment ->
                    val interruptHandled = backableFragment.onBackPressedListener()
                    // Negated so that true means still unhandled. If there is no top fragment, or
                    // it is not a BackableFragment, the chain yields null, null != false holds,
                    // and super runs; a listener returning true yields false and blocks super.
                    !interruptHandled
                } != false
        ) {
            // Reached only when neither the navigation handler nor a BackableFragment consumed the
            // press.
            super.onBackPressed()
        }
    }

    /**
     * Order matters: the splash state and splash hooks come first, controllers are added before
     * super.onCreate, and views are looked up only after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Marked as shown first; it is cleared either by the splash exit listener (old splash
        // path) or by the pre-draw listener once launch preparation finishes.
        splashScreenShownStateHolder.updateIsShown(true)
        if (showOldSplashScreen) {
            installSplashScreen().apply {
                // The condition is checked again while the splash is up, so the splash stays until
                // both view model flags are true.
                setKeepOnScreenCondition { !preparationForLaunchFinished() }
                setOnExitAnimationListener { provider ->
                    splashScreenShownStateHolder.updateIsShown(false)
                    provider.remove()
                }
            }
        } else {
            // On API 31 and above only the theme is applied here; no compat splash hooks are
            // installed.
            setTheme(no.fenrivex.dna.R.style.Theme_NMP)
        }
        createControllers().forEach { addController(it) }
        super.onCreate(savedInstanceState)

        bottomNavigationView = setupNavigation()
        bottomNavigationView?.also {
            bottomNavImageLoader.setupWithBottomBar(it)
        }
        postNotificationPermissionHelper.init()
        addLifecycleObservers()
        // The consent manager invokes this to open the privacy settings screen through the
        // navigator.
        consentManager.actionCallback = {
            getNavigator().set(this, GlobalScreens.PrivacySettings)
        }
        initBottomBar()
        initPopupController()
        maybeRegisterForShakes()

        val content: View = findViewById(android.R.id.content)
        // Returning false cancels each frame until preparation finishes; the listener then removes
        // itself, clears the splash-shown state and lets drawing proceed.
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    return if (preparationForLaunchFinished()) {
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        splashScreenShownStateHolder.updateIsShown(false)
                        true
                    } else {
                        false
                    }
                }
            },
        )

        viewModel.trackNotificationsEnabledAppLevel()
        // A null bundle means a fresh start rather than a recreation, so deeplinks and upgrade
        // checks are not replayed on recreation.
        val isFirstLaunch = savedInstanceState == null
        if (isFirstLaunch) {
            argumentParser.handleIntent(intent)
            appUpdateReceiverComponent.checkUpgradeRequired(this, intent)
            checkIntentForNotificationDeeplink(intent) { deeplink ->
                getNavigator().addHistory(this, intent, deeplink)
            }
        }
        rxActivityStateDelegate.onCreate(savedInstanceState)
        sendApplicationLaunchedEvent()
        initHandbrake()
    }

    private fun initBottomBar() {
        // The cast throws if the activity scope supplies a BottomBarManager of another type.
        val bottomBarManager = activityScope().value.get<BottomBarManager>() as NmpBottomBarManager
        val bottomBar: BottomBar = findViewById(R.id.bottom_navigation)
        bottomBarManager.onCreate(bottomBar)

        // Collected in lifecycleScope without a lifecycle state, so tooltips are shown until the
        // activity is destroyed, including while it is stopped.
        lifecycleScope.launch {
            bottomBarTooltipPublisher.observe().collect { tooltip ->
                bottomBar.showTooltip(tooltip, tooltipStorage)
            }
        }
    }

    private fun initHandbrake() {
        lifecycleScope.launch {
            // The block is cancelled when the activity drops below STARTED and relaunched on each
            // return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeHandbrake(this@NmpActivity)
            }
        }
    }

    /**
     * Drives both the splash keep condition and the pre-draw gate; both view model flags must be
     * true.
     */
    private fun preparationForLaunchFinished(): Boolean {
        return viewModel.featureTogglesFetchFinished &&
            viewModel.initFrontPageFinished
    }

    private fun initPopupController() {
        popupController.displayOnboarding = {
            showOnboardingBottomSheet()
        }
    }

    /**
     * Clears the container first so repeated calls do not stack sheets; dismissing only hides the
     * container, and the ComposeView stays until the next call replaces it.
     */
    fun showOnboardingBottomSheet() {
        val sheetContainer = findViewById<FrameLayout>(R.id.sheet_container)
        sheetContainer.visibility = View.VISIBLE
        sheetContainer.removeAllViews()

        val composeView = ComposeView(this).apply {
            setContent {
                OnBoarding(
                    onboardingDismiss = {
                        sheetContainer.visibility = View.GONE
                    },
                )
            }
        }
        sheetContainer.addView(composeView)
    }

    /**
     * The delegate's service wins; the platform lookup is used only when the delegate returns
     * null.
     */
    override fun getSystemService(name: String): Any? = rxActivityStateDelegate.getSystemService(name) ?: super.getSystemService(name)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        rxActivityStateDelegate.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        rxActivityStateDelegate.onRequestPermissionsResult(
            requestCode = requestCode,
            permissions = permissions,
            grantResults = grantResults,
        )
        // The popup controller receives only the request code, after the delegate has handled the
        // result.
        popupController.onRequestPermissionsResult(requestCode)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        rxActivityStateDelegate.onActivityResult(
            requestCode = requestCode,
            resultCode = resultCode,
            data = data,
        )
    }

    override fun getContentViewResId() = R.layout.nmp

    /**
     * setIntent runs first so later getIntent calls see this intent; unlike the first launch, this
     * path also checks for a login error.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        argumentParser.handleIntent(intent)
        checkIntentForNotificationDeeplink(intent) { deeplink ->
            getNavigator().addHistory(this, intent, deeplink)
        }
        appUpdateReceiverComponent.checkUpgradeRequired(this, intent)
        checkForLoginError(intent)
        super.onNewIntent(intent)
    }

    private fun checkForLoginError(intent: Intent) {
        // Acts only in the TORI flavor; a missing LOGIN_ERROR extra returns early, and
        // AccountError.Other is ignored.
        if (Flavor.fromBuildConfig() != Flavor.TORI) return
        val loginError = intent.getParcelableExtra<AccountError>("LOGIN_ERROR") ?: return
        when (loginError) {
            is AccountError.ProfessionalUser -> showErrorForProfessionalUser {
                auth.openExternalLink(this, AppEnvironment.webServer)
            }
            is AccountError.Other -> {}
        }
    }

    /**
     * Unlike onBackPressed, this skips the consent check and handleOnBackPressed, asking only the
     * top BackableFragment; it always reports true.
     */
    override fun onNavigateUp(): Boolean {
        navHost.childFragmentManager.fragments.lastOrNull()?.let { it as? BackableFragment }
            ?.let { backableFragment ->
                val interruptHandled = backableFragment.onBackPressedListener()
                if (!interruptHandled) {
                    super.onBackPressed()
                }
            } ?: super.onBackPressed()
        return true
    }

    private fun maybeRegisterForShakes() {
        // Shake handling is registered only when the environment allows the Pulse Unicorn screen.
        if (AppEnvironment.canShowPulseUnicorn()) {
            accelerometerEventPublisher.registerShakeListener {
                PulseUnicorn.openPulseUnicorn(this)
            }
        }
    }

    /**
     * Registered from onCreate, so each observer receives the lifecycle events from that point on,
     * in the order added here.
     */
    private fun addLifecycleObservers() {
        lifecycle.addObserver(NavigationLogger())
        lifecycle.addObserver(consentManager)
        lifecycle.addObserver(popupController)
        lifecycle.addObserver(appUpdateReceiverComponent)
        lifecycle.addObserver(accelerometerEventPublisher)
        lifecycle.addObserver(bottomBarBadgeEventPublisher)
        lifecycle.addObserver(bottomNavImageLoader)
        lifecycle.addObserver(get<BrazeLifecycleController>())
    }

    context(BehindBottomBarController)
    /**
     * A bottom margin of 0 lets the nav host content extend under the bar; drawOverBottomBar
     * restores the margin to the bar height.
     */
    override fun drawBehindBottomBar() {
        val navHostContainer = findViewById<View>(R.id.nav_host_container)
        navHostContainer.setMargins(
            bottom = 0,
        )
    }

    context(BehindBottomBarController)
    override fun drawOverBottomBar() {
        val navHostContainer = findViewById<View>(R.id.nav_host_container)
        navHostContainer.setMargins(
            bottom = getPx(no.fenrivex.dna.R.dimen.bottom_bar_height),
        )
    }

    context(HideBottomBarController)
    override fun hideBottomBar() {
        val navHostContainer = findViewById<View>(R.id.nav_host_container)
        val bottomBar = findViewById<View>(R.id.bottom_navigation)
        navHostContainer.setMargins(bottom = 0)
        // The visibility change is applied on the next pre-draw pass rather than immediately,
        // while the margin changes at once.
        bottomBar.doOnPreDraw {
            bottomBar.visibility = View.GONE
        }
    }

    context(HideBottomBarController)
    override fun showBottomBar() {
        val navHostContainer = findViewById<View>(R.id.nav_host_container)
        val bottomBar = findViewById<View>(R.id.bottom_navigation)
        navHostContainer.setMargins(bottom = getPx(no.fenrivex.dna.R.dimen.bottom_bar_height))
        bottomBar.doOnPreDraw {
            bottomBar.visibility = View.VISIBLE
        }
    }

    private fun sendApplicationLaunchedEvent() {
        get<ApplicationLaunchEventController>().sendPulseLaunchEvent()
    }

    /**
     * Five controllers are returned; fileController is the shared lazy instance, so creating the
     * list also creates it.
     */
    private fun createControllers(): List<Controller> {
        val unleashController = UnleashController(
            context = applicationContext,
            get<UnleashService>(),
        )
        val notificationsController =
            NotificationsController(
                this,
                get<PushMessageRepository>(),
                get<EventCollector>(),
                get<NotificationTracking>(),
                get<NotificationRepository>(),
            )
        val fcmController = FCMController(this, get<FCMDeviceHandler>(), get<LoginState>())
        val messagingController =
            MessagingController(
                unreadCounterManager = unreadCounterManager,
                realTimeMessagingRepository = realTimeMessagingRepository,
            )

        return listOf(
            unleashController,
            notificationsController,
            fcmController,
            fileController,
            messagingController,
        )
    }

    /**
     * Clears both bottom navigation listeners, looking the view up again instead of using the
     * stored field.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnItemReselectedListener(
            null,
        )
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnItemSelectedListener(null)
    }
}
