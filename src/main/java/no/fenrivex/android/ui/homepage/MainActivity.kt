/*
 * Hosts the main screen by building a fixed set of controllers and registering them with the base
 * activity before super.onCreate runs, then wiring the bottom bar, the chat head, lifecycle
 * observers and shake handling. Incoming intents go to the argument parser and the upgrade check,
 * but only on a fresh start or through onNewIntent. navigationController is set as a side effect
 * of createControllers and later serves onNavigateUp and getSystemService. Subscriptions are made
 * in onResume and cleared in onPause, while saved state, permission results and activity results
 * are also passed on to rxActivityStateDelegate.
 */
package no.fenrivex.android.ui.homepage

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.birkett.controllers.ActivityThatSupportsControllers
import com.birkett.controllers.Controller
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.deeplinks.ArgumentParser
import com.oblera.nmp.deeplinks.ArgumentParserProvider
import com.oblera.nmp.deeplinks.IntentHandler
import com.oblera.pulse.unicorn.android.PulseUnicorn
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.R
import no.fenrivex.android.UnleashController
import no.fenrivex.android.UnleashService
import no.fenrivex.android.appupgrade.AppUpgradeUtils
import no.fenrivex.android.appupgrade.ApplicationUpdateReceiverComponent
import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import no.fenrivex.android.bottombar.ui.FinnBottomBarManager
import no.fenrivex.android.bottombar.ui.onBadgeCountChanged
import no.fenrivex.android.customerservice.ChatController
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.fcm.FCMController
import no.fenrivex.android.notifications.fcm.FCMQueryHandler
import no.fenrivex.android.notifications.push.PushNotificationsDb
import no.fenrivex.android.rx.RxActivityStateDelegate
import no.fenrivex.android.sdk.ImageCacheController
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.resultpage.map.MapController
import no.fenrivex.android.ui.util.AppCompatLayoutInflater
import no.fenrivex.android.ui.util.FinnTooltips
import no.fenrivex.android.ui.util.camera.CameraControllerOld
import no.fenrivex.android.ui.util.camera.CameraControllerProvider
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.FileControllerProvider
import no.fenrivex.android.ui.util.location.LocationController
import no.fenrivex.android.util.AccelerometerEventPublisher
import no.fenrivex.android.util.NetworkStateController
import no.fenrivex.android.util.PostNotificationPermissionHelper
import no.fenrivex.android.util.ServerTimeService
import no.fenrivex.android.util.SslDateIssueHinterController
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.permissions.PermissionResultController
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.braze.BrazeLifecycleController
import no.fenrivex.mypage.PushNotificationsCleanupController
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Request code used when onResume asks for the notification permission after login;
 * onRequestPermissionsResult only logs whichever code comes back before delegating.
 */
private const val POST_NOTIFICATION_PERMISSION_REQ_CODE = 66

/**
 * Open, so it can be subclassed; the provider interfaces let other code reach the camera
 * controller, file controller and argument parser through this activity.
 */
open class MainActivity : ActivityThatSupportsControllers(),
    CameraControllerProvider,
    ArgumentParserProvider,
    FileControllerProvider,
    KoinComponent {

    /**
     * Lazy, but createControllers puts it in the controller list, so the same instance is both
     * registered with the base activity and exposed through CameraControllerProvider.
     */
    override val cameraController: CameraControllerOld by lazy { CameraControllerOld(this) }
    /**
     * Created on first access from createControllers, with its OkHttpClient resolved from Koin at
     * that moment.
     */
    override val fileController: FileController by lazy {
        FileController(applicationContext, get<OkHttpClient>())
    }
    /**
     * Built on the first handleIntent call and given every IntentHandler registered in Koin,
     * collected through getAll.
     */
    override val argumentParser: ArgumentParser by lazy {
        ArgumentParser(
            this,
            get<PulseTrackerHelper>(),
            get<EventCollector>(),
            getKoin().getAll<IntentHandler>()
        )
    }

    /**
     * Stays null until onCreate looks up R.id.bottom_bar; the badge observer in onResume uses a
     * safe call, so a badge event arriving while it is null is skipped.
     */
    private var bottomNavigationView: BottomNavigationView? = null
    /**
     * Assigned only inside createControllers, so until then onNavigateUp treats navigation as
     * unhandled and getSystemService skips this step of its lookup.
     */
    private var navigationController: FinnNavigationController? = null
    private val loginState: LoginState by inject()
    private val accelerometerEventPublisher: AccelerometerEventPublisher by inject()
    private val bottomBarBadgeEventPublisher: BottomBarBadgeEventPublisher by inject()
    private val finnTooltips: FinnTooltips by inject()

    /**
     * Lazy; the same instance checks intents for a required upgrade and is also added as a
     * lifecycle observer.
     */
    private val appUpdateReceiverComponent: ApplicationUpdateReceiverComponent by lazy {
        ApplicationUpdateReceiverComponent()
    }
    private val chatController: ChatController by lazy { ChatController(applicationContext) }

    /**
     * Holds the two subscriptions made in onResume; clear() in onPause disposes them but keeps the
     * container usable, so each resume starts one fresh pair instead of stacking observers.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Receives saved state, permission results and activity results, and is asked first for any
     * system service.
     */
    private val rxActivityStateDelegate = RxActivityStateDelegate()

    /**
     * Each call creates new controller instances and overwrites navigationController, so it is
     * meant to run once, from onCreate.
     */
    private fun createControllers(): List<Controller> {
        val permissionResultController = PermissionResultController(applicationContext)
        val unleashController =
            UnleashController(applicationContext, get<UnleashService>())
        val networkStateController = NetworkStateController(application)
        val sslDateIssueHinterController =
            SslDateIssueHinterController(applicationContext, get<ServerTimeService>())
        val notificationsController = NotificationsController(
            this,
            get<PushNotificationsDb>(),
            get<EventCollector>()
        )
        val mapController = MapController(this)
        val pushNotificationsCleanupController = PushNotificationsCleanupController(get())
        val locationController = LocationController(applicationContext)
        val imageCacheController = ImageCacheController(applicationContext)
        val fcmController = FCMController(
            this,
            get<FCMQueryHandler>(),
            get<SpidInfo>(),
            get<LoginState>()
        )
        val finnNavigationController = FinnNavigationController(
            this,
            scope.get<BottomBarManager>() as FinnBottomBarManager,
            get<MasterDetailsManager>()
        )
        navigationController = finnNavigationController
        // addController receives the controllers in this order; cameraController, fileController
        // and chatController are lazy properties, so listing them here forces their creation.
        return listOf(
            imageCacheController,
            locationController,
            fcmController,
            cameraController,
            pushNotificationsCleanupController,
            notificationsController,
            mapController,
            finnNavigationController,
            sslDateIssueHinterController,
            networkStateController,
            unleashController,
            permissionResultController,
            fileController,
            chatController
        )
    }

    /**
     * Enables Braze for this activity, then lets the same controller follow the activity
     * lifecycle.
     */
    private fun initBraze() {
        val brazeLifecycleController = get<BrazeLifecycleController>()
        brazeLifecycleController.enableBraze(this)
        lifecycle.addObserver(brazeLifecycleController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Controllers and Braze are set up before super.onCreate, so they are already in place
        // when the base activity runs its own creation.
        for (controller in createControllers()) {
            addController(controller)
        }

        initBraze()

        // A non-null bundle means the activity is being recreated, so its launch intent was
        // already handled; skipping it here keeps deep links and the upgrade check from running
        // twice.
        if (savedInstanceState == null) {
            argumentParser.handleIntent(intent)
            appUpdateReceiverComponent.checkUpgradeRequired(this, intent)
        }
        // The delegate restores its state before super.onCreate, ahead of any controller callbacks
        // triggered by the base class.
        rxActivityStateDelegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        // From API 28, content may extend into a display cutout along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // This lookup comes after super.onCreate, and the layout from getContentViewResId must
        // contain R.id.bottom_bar, because a null result assigned to this non-null type throws.
        val bottomNavigationView: BottomNavigationView = findViewById(R.id.bottom_bar)
        val loader = get<BottomNavigationImageLoader>()
        loader.setupWithBottomBar(bottomNavigationView)
        this.bottomNavigationView = bottomNavigationView
        chatController.setChatHeadViewStub(findViewById(R.id.customer_service_chathead))
        maybeRegisterForShakes()
        PostNotificationPermissionHelper.init(this)
        addLifecycleObservers(loader)
        finnTooltips.maybeShowMyPageMoved(this, bottomNavigationView)
    }

    private fun addLifecycleObservers(bottomNavImageLoader: BottomNavigationImageLoader) {
        lifecycle.addObserver(appUpdateReceiverComponent)
        lifecycle.addObserver(accelerometerEventPublisher)
        lifecycle.addObserver(bottomBarBadgeEventPublisher)
        lifecycle.addObserver(bottomNavImageLoader)
    }

    /**
     * Registers the shake listener only when AppEnvironment allows PulseUnicorn; otherwise shakes
     * trigger nothing.
     */
    private fun maybeRegisterForShakes() {
        if (AppEnvironment.canShowPulseUnicorn()) {
            accelerometerEventPublisher.registerShakeListener {
                PulseUnicorn.openPulseUnicorn(this)
            }
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.flow_frame
    }

    /**
     * setIntent makes later getIntent calls return the new intent, and the intent then gets the
     * same handling as a fresh onCreate, before super.onNewIntent.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        argumentParser.handleIntent(intent)
        appUpdateReceiverComponent.checkUpgradeRequired(this, intent)
        super.onNewIntent(intent)
    }

    /**
     * If the navigation controller is missing or returns false, onBackPressed runs and the result
     * comes from super.onNavigateUp; if it returns true, the short-circuit returns true without
     * calling super.
     */
    override fun onNavigateUp(): Boolean {
        val handled = navigationController?.onNavigateUp() ?: false
        if (!handled) {
            onBackPressed()
        }
        return handled || super.onNavigateUp()
    }

    override fun onResume() {
        super.onResume()
        AppUpgradeUtils.maybeResumeImmediateUpdate(this)
        // Runs the notification permission request for each emitted value of true, so each time
        // the login state is observed as logged in while resumed.
        loginState.observe {
            if (it) {
                PostNotificationPermissionHelper.handleNotificationsPermissions(
                    this,
                    POST_NOTIFICATION_PERMISSION_REQ_CODE
                )
            }
        }.addTo(subscriptions)

        // Each badge event updates the count on its matching tab of the bottom bar.
        bottomBarBadgeEventPublisher.observe {
            bottomNavigationView?.onBadgeCountChanged(it.tab, it.count)
        }.addTo(subscriptions)
    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
    }

    /**
     * Lookup chain: the delegate first, then the navigation controller, then the framework; the
     * first non-null result wins. Whatever is found, null included, goes through
     * AppCompatLayoutInflater.updateFactory before it is returned.
     */
    override fun getSystemService(name: String): Any? {
        var service = rxActivityStateDelegate.getSystemService(name)
        if (service == null) {
            service = navigationController?.getSystemService(name)
        }
        if (service == null) {
            service = super.getSystemService(name)
        }

        AppCompatLayoutInflater.updateFactory(service)

        return service
    }

    /**
     * The delegate writes its state after the framework has written its own.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        rxActivityStateDelegate.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Logs the request code, then lets both the framework and the delegate see the result.
        NmpLog.i(this, "onRequestPermissionsResult $requestCode")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        rxActivityStateDelegate.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * After the framework and the delegate, AppUpgradeUtils gets the request and result codes to
     * react to an in-app update flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        NmpLog.i(this, "onActivityResult $requestCode $resultCode $data")
        super.onActivityResult(requestCode, resultCode, data)
        rxActivityStateDelegate.onActivityResult(requestCode, resultCode, data)
        AppUpgradeUtils.onActivityResult(this, requestCode, resultCode)
    }

    /**
     * Above API 25 the override always applies. On API 25 and below it applies only when the
     * activity's uiMode differs from the application's; otherwise the override configuration is
     * dropped.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ||
            resources.configuration.uiMode != applicationContext.resources.configuration.uiMode) {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }
}
