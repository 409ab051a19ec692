/*
 * Acts as the app's start screen and forwards to MainActivity once startup work is done. On a
 * launcher start it fetches markets, caches the initial discovery data and refreshes feature
 * toggles in parallel. Any other launch only refreshes the toggles and then forwards the original
 * intent. On Android 11 (R) and below it shows its own splash layout with a delayed progress bar
 * and an animated logo whose end triggers navigation; on newer versions it blocks drawing so the
 * system splash stays up until the activity finishes. A receiver registered in onCreate records an
 * upgrade-required flag that is passed on as an extra, and onDestroy releases the subscriptions
 * and the receiver.
 */
package no.fenrivex.android.ui.homepage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.airbnb.lottie.LottieAnimationView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.frontpage.integration.FrontPageFacade
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.R
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.DateUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Seconds the old splash screen waits before showing the progress bar.
 */
private const val WAITING_THRESHOLD = 3L

@StabilityInferred(parameters = 0)
class HomeActivity :
    AppCompatActivity(),
    KoinComponent {

    /**
     * Set by the upgrade receiver and read only when openHomeActivity builds the launcher intent,
     * so a broadcast arriving after navigation has no effect.
     */
    private var upgradeRequired = false
    private var upgradeReceiver: BroadcastReceiver? = null
    /**
     * Evaluated once per instance; true for API 30 (R) and lower, which get the in-app splash
     * layout instead of the system splash.
     */
    private val showOldSplashScreen = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R
    private val shouldShowChristmasOverlay = Feature.EASTER_EGGS.isSupported() &&
        Feature.CHRISTMAS_SPLASH.isSupported() &&
        DateUtils.isDecember()

    private var finnLogoDrawable: AnimatedVectorDrawableCompat? = null
    private var finnLogoAnimatable: Animatable2Compat? = null

    private val frontPageFacade: FrontPageFacade by inject()
    private val subscriptions = CompositeDisposable()

    private val parent: ConstraintLayout by lazy { findViewById(R.id.parent) }

    private val progressBar: ProgressBar by lazy { findViewById(R.id.splash_progress_bar) }

    private val splashAnimationView: LottieAnimationView by lazy {
        findViewById(R.id.splash_image_lottie)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start, a non-launcher intent forwards at once, without setting content or
        // registering the receiver. After recreation, the same intent instead reaches the
        // toggle-only branch of fetchMarketsAndDiscovery.
        if (savedInstanceState == null && !intent.isMainLaunch()) {
            openHomeActivity()
            return // don't show splash screen if we're not launching the main activity
        }

        if (showOldSplashScreen) {
            setContentView(R.layout.activity_splash)
            setupAnimatedVectorView()
            startElapsingTimer()
            setupEdgeToEdge()
        } else {
            // Prevent splash screen from disappearing
            findViewById<View>(android.R.id.content).viewTreeObserver.addOnPreDrawListener {
                false
            }
        }

        fetchMarketsAndDiscovery()
        setupUpgradeReceiver()
    }

    @Suppress("DEPRECATION")
    private fun setupEdgeToEdge() {
        // Lets the layout extend under the navigation bar while keeping insets stable.
        parent.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    private fun setupAnimatedVectorView() {
        if (shouldShowChristmasOverlay) {
            splashAnimationView.visibility = View.VISIBLE
            splashAnimationView.setAnimation(R.raw.snow)
            splashAnimationView.playAnimation()
        }

        // The same drawable is stored twice: as a drawable for start() and as Animatable2Compat
        // for registering the end callback.
        val logo = AnimatedVectorDrawableCompat.create(baseContext, R.drawable.avd_finn_logo)

        finnLogoDrawable = logo
        finnLogoAnimatable = logo as Animatable2Compat
        findViewById<ImageView>(R.id.splash_image).setImageDrawable(finnLogoDrawable)
    }

    private fun startElapsingTimer() {
        // interval emits first after WAITING_THRESHOLD seconds and take(1) stops it there, so the
        // spinner is shown once, 3 seconds after start; clearing subscriptions in onDestroy
        // cancels it if the activity ends sooner.
        Observable.interval(WAITING_THRESHOLD, TimeUnit.SECONDS)
            .take(1)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progressBar.visibility = View.VISIBLE }
            .addTo(subscriptions)
    }

    private fun fetchMarketsAndDiscovery() {
        val isMainLaunch = intent.isMainLaunch()
        // if this was an intent from deep link or app shortcut, only update the feature toggles and
        // move on to the main activity
        if (isMainLaunch) {
            val fetchMarkets =
                frontPageFacade.fetchMarketsFromService()
            val cacheDiscovery =
                frontPageFacade.cacheInitialDiscoveryFromService()
            val updateFeatureToggles =
                FeatureToggles.ensureUpToDate().toSingleDefault(true)

            // zip waits for all three results and discards them. An error from any source goes to
            // the error handler, which still navigates, so a failed fetch does not block startup.
            Single.zip(fetchMarkets, cacheDiscovery, updateFeatureToggles) { _, _, _ ->
                NmpLog.d("HomeActivity", "fetchMarketsAndDiscovery::done")
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        playAnimationThenGoToHome()
                    },
                    { error ->
                        NmpLog.e(this, error)
                        playAnimationThenGoToHome()
                    },
                )
                .addTo(subscriptions)
        } else {
            // toSingleDefault turns the toggle Completable into a Single; doFinally runs after
            // success or error, so navigation happens either way.
            FeatureToggles.ensureUpToDate().toSingleDefault(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { openHomeActivity() }
                .subscribe(
                    {
                        // nothing, the main activity is opened in doFinally
                    },
                    { error ->
                        NmpLog.e(this, error)
                    },
                )
                .addTo(subscriptions)
        }
    }

    /**
     * With the old splash, navigation waits for the logo animation to end; otherwise it happens
     * immediately.
     */
    private fun playAnimationThenGoToHome() {
        if (showOldSplashScreen) {
            progressBar.visibility = View.GONE
            finnLogoDrawable?.start()
            finnLogoAnimatable?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    openHomeActivity()
                }
            })
        } else {
            openHomeActivity()
        }
    }

    private fun openHomeActivity() {
        // A launcher start gets a fresh intent carrying the referrer and upgrade flag. Other
        // launches reuse the incoming intent retargeted to MainActivity, keeping its action, data
        // and extras.
        val mainIntent = if (intent.isMainLaunch()) {
            Intent(baseContext, MainActivity::class.java).apply {
                putExtra(Intent.EXTRA_REFERRER, ActivityCompat.getReferrer(this@HomeActivity))
                putExtra("ACTION_UPGRADE_REQUIRED", upgradeRequired)
            }
        } else {
            intent.setClass(baseContext, MainActivity::class.java)
        }
        startActivity(mainIntent)
        if (showOldSplashScreen) {
            // The fade transition is applied only when the in-app splash was shown.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    private fun setupUpgradeReceiver() {
        upgradeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent?.action == "ACTION_UPGRADE_REQUIRED") {
                    upgradeRequired = true
                }
            }
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(
            this,
            upgradeReceiver,
            IntentFilter("ACTION_UPGRADE_REQUIRED"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending timer and fetches so their callbacks cannot navigate or touch views
        // after destruction.
        subscriptions.clear()
        // The receiver is null when onCreate returned early, and then there is nothing to
        // unregister.
        upgradeReceiver?.let {
            unregisterReceiver(it)
        }
    }

    /**
     * True only when the action is ACTION_MAIN and CATEGORY_LAUNCHER is present; a null category
     * set yields false.
     */
    private fun Intent.isMainLaunch(): Boolean {
        return action == Intent.ACTION_MAIN && categories?.find {
            it == Intent.CATEGORY_LAUNCHER
        } != null
    }
}
