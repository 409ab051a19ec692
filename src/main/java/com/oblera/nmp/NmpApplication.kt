/*
 * Sets up the whole app when the process starts: default locale and time zone, crash reporting,
 * logging, app environment, feature toggles, the Koin dependency graph, theme, account, ads, Braze
 * and remote config. Fields marked by inject() and every get() call resolve from Koin, so onCreate
 * must run startKoin before anything touches them, and the other init methods depend on that
 * order. After setup, the class observes the process lifecycle and passes start, resume and pause
 * on to the remote config controller.
 */
package com.oblera.nmp

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.GoogleAdManagerConfig
import com.oblera.nmp.remoteconfig.FirebaseRemoteConfigController
import com.oblera.nmp.rxlogging.initRxErrorHandler
import java.util.Locale
import java.util.TimeZone
import no.fenrivex.android.ABTesting
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.DebugPreferences
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.Flavor
import no.fenrivex.android.UnleashService
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.networking.FlipperHelper
import no.fenrivex.android.sdk.ImageCDNUtil
import no.fenrivex.android.track.initPulseUnicorn
import no.fenrivex.android.util.crashes.CrashReportingDelegate
import no.fenrivex.androidprivacy.consent.ConsentManager
import no.fenrivex.androidutils.debug.StrictMode
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.braze.BrazeConfigFactory
import no.fenrivex.braze.BrazeInAppMessageListener
import no.fenrivex.dna.R
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.storage.FeedbackPreferences
import no.fenrivex.storage.UserPreferences
import no.fenrivex.trust.TrustComponentConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import theme.ThemeHelper

open class NmpApplication : Application(), KoinComponent, LifecycleEventObserver, Configuration.Provider {
    /**
     * Resolved lazily from Koin on first access, so it can only be read after startKoin in
     * onCreate.
     */
    private val userPreferences: UserPreferences by inject()
    val brazeConfigFactory: BrazeConfigFactory by inject()
    val firebaseRemoteConfigController: FirebaseRemoteConfigController by inject()

    /**
     * Needs Koin already started, because it reads brazeConfigFactory and calls
     * get<UserPreferences>(); onCreate calls it after startKoin.
     */
    fun initBraze() {
        Braze.configure(this, brazeConfigFactory.build())
        Braze.enableSdk(this)
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(BrazeInAppMessageListener(get<UserPreferences>()))
        // The two sets leave AccountRedirectActivity out of Braze's automatic in-app message
        // registration and session handling; the casts make the sets hold Class<*>.
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true, hashSetOf(AccountRedirectActivity::class.java as Class<*>), hashSetOf(AccountRedirectActivity::class.java as Class<*>)))
    }

    override fun onCreate() {
        super.onCreate()
        // ON_CREATE is a no-op in onStateChanged, so registering here, before Koin starts, does
        // not resolve the injected controller early.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Registered early so that every activity created afterwards is logged.
        registerActivityLifecycleCallbacks(NmpApplicationLifecycleLogger())
        setDefaultLocale()
        setDefaultTimeZone()

        val debugPreferences: DebugPreferences?
        val environment: String

        // All three checks return false in this class, so the else branch sets environment to
        // "production" and debugPreferences to null.
        if (isAlphaBuild() || isDebugBuild() || isInHouseBuild()) {
            debugPreferences = DebugPreferences(this)
            // Falls back to "production" when no environment has been saved in the debug
            // preferences.
            environment = debugPreferences.environment ?: "production"
        } else {
            debugPreferences = null
            environment = "production"
        }

        CrashReportingDelegate.initialize(this)

        NmpLog.initialize(this, false)

        AppEnvironment.initialize(
            this,
            R.bool.isTablet,
            false,
            false,
            "release",
            environment,
            debugPreferences,
            "NMP",
        )

        AppVersion.init(this)

        ABTesting.initialize(this)

        // Debug toggle overrides are applied only when debug preferences exist, and before
        // FeatureToggles.initialize.
        debugPreferences?.let { FeatureToggles.apply(it) }

        FlipperHelper.initialize(this)

        if (AppEnvironment.canShowPulseUnicorn()) {
            initPulseUnicorn(this)
        }


        // Everything after this point may resolve dependencies from Koin; moving any Koin-backed
        // call above it would fail at startup.
        startKoin {
            androidContext(this@NmpApplication)
            modules(allModules)
        }

        // First access to the lazily injected userPreferences.
        ThemeHelper.applyTheme(userPreferences.themeMode)

        FeatureToggles.initialize(this, get<UnleashService>())
        // Feature flags can only be checked after FeatureToggles.initialize, so this check must
        // stay below it.
        if (Feature.FORCE_STRICT_MODE_IN_DEBUG.isSupported() && AppEnvironment.isDebug()) {
            StrictMode.enableStrictMode(NmpActivity::class)
        }

        TrustComponentConfig.setup(applicationContext)
        initAccount()

        initGoogleAdManager()

        initBraze()

        maybeIncreaseUniqueDaysCounter()

        initRxErrorHandler()

        get<ImageCDNUtil>().loadConfig()

        get<ConsentManager>().syncCategoryIDs()

        firebaseRemoteConfigController.onCreate()
    }

    fun initAccount() {
        AccountHelper.setup(this, Flavor.fromBuildConfig())
        AccountHelper.resume()
    }

    fun setDefaultLocale() {
        Locale.setDefault(LocalisationUtils.getLocale())
    }

    fun setDefaultTimeZone() {
        TimeZone.setDefault(Flavor.fromBuildConfig().getLocalTimeZone())
    }

    fun initGoogleAdManager() {
        GoogleAdManagerConfig.initGoogleAdManager(applicationContext)
    }

    /**
     * Counts distinct days on which the process was created, not launches. For example, a stored
     * timestamp from yesterday with a count of 4 stores 5 and the current time; a second start on
     * the same day changes nothing.
     */
    fun maybeIncreaseUniqueDaysCounter() {
        val feedbackPreferences = FeedbackPreferences(userPreferences)

        val previousDay = feedbackPreferences.previousUniqueDayTimestamp
        val currentTimestamp = System.currentTimeMillis()

        if (!DateUtils.isSameDay(previousDay, currentTimestamp)) {
            val uniqueUsageDays = feedbackPreferences.uniqueUsageDays + 1
            feedbackPreferences.uniqueUsageDays = uniqueUsageDays
            feedbackPreferences.previousUniqueDayTimestamp = currentTimestamp
            NmpLog.d(this, "Unique usage days: $uniqueUsageDays")
        }

    }

    /**
     * Only start, resume and pause reach the remote config controller; every other event is
     * ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {  /* nothing */ }
            Lifecycle.Event.ON_START ->  firebaseRemoteConfigController.onStart()
            Lifecycle.Event.ON_RESUME -> firebaseRemoteConfigController.onResume()
            Lifecycle.Event.ON_PAUSE -> firebaseRemoteConfigController.onPause()
            Lifecycle.Event.ON_STOP -> { /* nothing */ }
            Lifecycle.Event.ON_DESTROY -> { /* nothing */ }
            Lifecycle.Event.ON_ANY -> { /* nothing */ }
        }
    }

    /** WorkManager starts on first use with its default setup (the camera's DeletePhotosWorker). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    fun isAlphaBuild(): Boolean = false

    fun isDebugBuild(): Boolean = false

    fun isInHouseBuild(): Boolean = false
}
