/*
 * Sets up the process at startup. onCreate first fixes the default locale and time zone, installs
 * the security provider and records the instance. It then starts crash reporting, logging and the
 * app environment, calls super.onCreate and starts Koin. Everything resolved from Koin after that
 * depends on startKoin having run first: the lazily injected UserPreferences, the Xandr observer,
 * the Unleash service and ImageCDNUtil. Moving a step earlier can make its lookup fail. The
 * companion object keeps the instance for static callers.
 */
package no.fenrivex.android

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebView
import androidx.compose.runtime.internal.StabilityInferred
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.github.anrwatchdog.ANRWatchDog
import com.google.android.gms.security.ProviderInstaller
import com.oblera.nmp.android.log.NmpLog
import java.io.File
import java.util.Locale
import java.util.TimeZone
import no.fenrivex.adout.banners.AppNexusConfig
import no.fenrivex.adout.banners.XandrPpidObserver
import no.fenrivex.adout.banners.XandrPpidsHandler
import no.fenrivex.adout.banners.XandrSourceFactory
import no.fenrivex.android.auth.Account
import no.fenrivex.android.injection.koinModules
import no.fenrivex.android.networking.FlipperHelper
import no.fenrivex.android.networking.NetworkState
import no.fenrivex.android.rx.RxDebug
import no.fenrivex.android.sdk.ImageCDNUtil
import no.fenrivex.android.track.initPulseUnicorn
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.ui.homepage.MainActivity
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.CrashReportingDelegate
import no.fenrivex.androidutils.debug.StrictMode
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.applifecycle.AppInit
import no.fenrivex.braze.BrazeInAppMessageListener
import no.fenrivex.dna.R
import no.fenrivex.storage.FeedbackPreferences
import no.fenrivex.storage.UserPreferences
import no.fenrivex.trust.TrustComponentConfig
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import theme.ThemeHelper

@StabilityInferred(parameters = 0)
open class FinnApplication : Application(), KoinComponent {

    /**
     * Resolved lazily through Koin on first read, so it must not be read before startKoin runs in
     * onCreate.
     */
    private val userPreferences: UserPreferences by inject<UserPreferences>()

    /**
     * Logs each activity lifecycle transition with the activity's toString, so the log shows every
     * screen's create, start, resume, pause, stop, save and destroy in order.
     */
    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            NmpLog.i(this, "onActivityCreated $activity")
        }

        override fun onActivityStarted(activity: Activity) {
            NmpLog.i(this, "onActivityStarted $activity")
        }

        override fun onActivityResumed(activity: Activity) {
            NmpLog.i(this, "onActivityResumed $activity")
        }

        override fun onActivityPaused(activity: Activity) {
            NmpLog.i(this, "onActivityPaused $activity")
        }

        override fun onActivityStopped(activity: Activity) {
            NmpLog.i(this, "onActivityStopped $activity")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            NmpLog.i(this, "onActivitySaveInstanceState $activity")
        }

        override fun onActivityDestroyed(activity: Activity) {
            NmpLog.i(this, "onActivityDestroyed $activity")
        }
    }

    override fun onCreate() {
        setDefaultLocale()
        setDefaultTimeZone()
        updateAndroidSecurityProvider()
        // Set before any other call can reach instance(); reading the lateinit field before this
        // throws UninitializedPropertyAccessException.
        instance = this
        CrashReportingDelegate.initialize(this)
        NmpLog.initialize(this, false)
        // Debug preferences exist only when isAlphaBuild or isDebugBuild is true. Otherwise prefs
        // is null, the environment falls back to "production", and FeatureToggles.apply is
        // skipped.
        val prefs: DebugPreferences? = if (isAlphaBuild() || isDebugBuild()) {
            DebugPreferences(this)
        } else {
            null
        }
        val env = prefs?.environment ?: "production"

        AppEnvironment.initialize(
            this,
            R.bool.isTablet,
            isTestEnv(),
            false,
            "release",
            env,
            prefs,
            "LEGENDARY"
        )
        if (prefs != null) { FeatureToggles.apply(prefs) }

        super.onCreate()

        FlipperHelper.initialize(this)
        if (AppEnvironment.canShowPulseUnicorn()) {
            initPulseUnicorn(this)
        }
        // Koin must start before initXandr, the userPreferences reads and every koin.get below,
        // because they all resolve from this container.
        startKoin {
            androidContext(this@FinnApplication)
            modules(koinModules)
            workManagerFactory()
        }
        initXandr()

        ServiceRegistryImpl.initialize()

        RxDebug.initialize()
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        ThemeHelper.applyTheme(userPreferences.themeMode)

        if (!AppEnvironment.isDebug() || !isTestEnv()) {
            ANRWatchDog().setANRListener { error -> AssertUtils.sendException(error) }
                .start()
        }

        // FinnApplication itself is only a KoinComponent, so the root scope is used unless a
        // subclass also implements KoinScopeComponent.
        val koin = if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }

        FeatureToggles.initialize(this, koin.get<UnleashService>())

        // Enable strict mode after feature toggles are initialized
        if (Feature.FORCE_STRICT_MODE_IN_DEBUG.isSupported() && AppEnvironment.isDebug()) {
            StrictMode.enableStrictMode(MainActivity::class)
        }

        TrustComponentConfig.setup(applicationContext)
        Account.setup(this, "finn")
        enableWebViewDebugging()
        AppInit.sendInitBroadcast(this)

        maybeIncreaseUniqueDaysCounter()

        maybeClearCorruptGMapsData()
        initBraze()

        koin.get<ImageCDNUtil>().loadConfig()
    }

    private fun enableWebViewDebugging() {
        // Only enabled for debuggable builds
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true)
    }

    /**
     * Any exception from ProviderInstaller, such as Google Play Services being unavailable, is
     * logged and swallowed so that startup goes on.
     */
    private fun updateAndroidSecurityProvider() {
        // Updates the security provider through Google Play Services
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
        } catch (e: Exception) {
            NmpLog.e(this, "Google Play Services not available.")
        }
    }

    /**
     * Passing userPreferences triggers its Koin injection, so this must run after startKoin.
     */
    private fun initBraze() {
        // Add Braze custom in-app message listener
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(
            BrazeInAppMessageListener(userPreferences)
        )
    }

    /**
     * Configures the Xandr SDK globally, then builds an XandrPpidObserver from three Koin
     * dependencies; the instance is not stored here.
     */
    private fun initXandr() {
        AppNexusConfig.initXandr(applicationContext)
        AppNexusConfig.applyGlobalSettings()

        val koin = if (this is KoinScopeComponent) {
            this.scope
        } else {
            getKoin().scopeRegistry.rootScope
        }

        XandrPpidObserver(
            koin.get<PulseTrackerProvider>(),
            koin.get<XandrPpidsHandler>(),
            koin.get<XandrSourceFactory>()
        )
    }

    /**
     * Leaves the default alone when it already matches nb_NO, ignoring case. Otherwise it looks
     * for an available locale whose string is exactly nb_NO, falling back to Locale.US. For
     * example, en_US becomes nb_NO when that locale is available, and Locale.US when it is not.
     */
    private fun setDefaultLocale() {
        val current = Locale.getDefault().toString()
        val desired = "nb_NO"

        if (!desired.equals(current, ignoreCase = true)) {
            val locales = Locale.getAvailableLocales()

            for (locale in locales) {
                if (desired == locale.toString()) {
                    Locale.setDefault(locale)
                    return
                }
            }

            Locale.setDefault(Locale.US)
        }
    }

    /**
     * As an expression body, the when must cover every Flavor value, so a new flavor needs its own
     * branch here.
     */
    private fun setDefaultTimeZone() = when (Flavor.fromBuildConfig()) {
        Flavor.FINN -> TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"))
        Flavor.TORI -> TimeZone.setDefault(TimeZone.getTimeZone("Europe/Helsinki"))
    }

    /**
     * Deletes ZoomTables.data from filesDir once, then records a "fixed" flag in a private (mode
     * 0) preferences file so later launches skip the deletion. The flag is written whatever delete
     * returns, so a missing file or a failed delete is not retried.
     */
    private fun maybeClearCorruptGMapsData() {
        val preferences = getSharedPreferences("google_bug_154855417", 0x0)
        if (!preferences.contains("fixed")) {
            val gmapsFile = File(filesDir, "ZoomTables.data")
            gmapsFile.delete()
            preferences.edit()
                .putBoolean("fixed", true)
                .apply()
        }
    }

    private fun isAlphaBuild(): Boolean {
        return false
    }

    private fun isDebugBuild(): Boolean {
        return false
    }

    /**
     * Open so a subclass can report a test environment. The value feeds AppEnvironment.initialize
     * and the ANR watchdog condition.
     */
    protected open fun isTestEnv(): Boolean = false

    /**
     * Counts distinct days of use. When the stored timestamp falls on a different day than now,
     * the counter goes up by one and the timestamp is replaced. For example, stored at 23:00
     * yesterday and launched at 08:00 today, 4 becomes 5; a second launch at 09:00 the same day
     * changes nothing.
     */
    private fun maybeIncreaseUniqueDaysCounter() {
        val feedbackPreferences = FeedbackPreferences(userPreferences)

        val previousUniqueDayTimestamp = feedbackPreferences.previousUniqueDayTimestamp
        val currentTimestamp = System.currentTimeMillis()

        if (!DateUtils.isSameDay(previousUniqueDayTimestamp, currentTimestamp)) {
            // Date is changed since last use, increase unique days
            val newValue = feedbackPreferences.uniqueUsageDays + 1
            feedbackPreferences.uniqueUsageDays = newValue
            feedbackPreferences.previousUniqueDayTimestamp = currentTimestamp

            NmpLog.d(this, "Unique usage days: $newValue")
        }
    }

    companion object {
        private lateinit var instance: FinnApplication

        /**
         * Returns true only when NetworkState sees Wi-Fi. It reads instance, so calling it before
         * onCreate throws.
         */
        fun hasUnmeteredNetwork(): Boolean {
            val app = instance()
            return NetworkState.isWifiConnected(app)
        }

        fun instance(): FinnApplication = instance
    }
}
