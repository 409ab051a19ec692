package no.fenrivex.mypage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureGroup
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.navigation.screenViewModel
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.RefinerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.token.TokenStorage
import no.fenrivex.mypage.debug.FeatureToggleAdapter
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.toolbar.FinnToolbar

import org.koin.mp.KoinPlatformTools

class DebugView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    private val viewModel: DebugViewModel = screenViewModel()

    private val disposables = CompositeDisposable()

    override fun onCreate() {
        initToolbar()
        initEnvironments()
        initFeatures()
        initCrashlytics()
        initApply()
        initNotifications()
        initPulseUnicorn()
        initContentCardPreview()
        initHybridViewDemo()
        initRefinerDemo()
        initPlayServices()

        // Runs once every section, including the applyState subscription, has been set up.
        viewModel.checkRestartRequired()
    }

    override fun onDestroy() {
        // clear() disposes every held subscription and keeps the container usable if onCreate runs
        // again.
        disposables.clear()
    }

    private fun initToolbar() {
        val toolbar: FinnToolbar = findViewById(R.id.toolbar)
        toolbar.apply {
            ViewCompat.setElevation(
                this,
                resources.getDimension(no.fenrivex.dna.R.dimen.broadcast_container_elevation)
            )
        }
    }

    private fun initEnvironments() {
        val environmentView: ComposeView = findViewById(R.id.environment_view)
        environmentView.setContent {
            DebugEnvironmentView(
                host = viewModel.currentHost,
                hostOptions = viewModel.hostOptions,
                environment = viewModel.environment,
                environments = viewModel.environments,
                onHostChanged = { host -> viewModel.setAppHost(host) },
                onEnvironmentChanged = { env -> viewModel.setEnvironment(env) },
            )
        }
    }

    private fun initFeatures() {
        // Every FeatureGroup becomes a key, even one with no features, which gets an empty list.
        // Each feature lands under exactly one group, the one it declares.
        val features = Feature.values()
        val featuresGrouped = FeatureGroup.values()
            .associateWith { group ->
                features.filter { feature -> feature.group == group }
            }

        maybeDisplayUncategorizedWarning(featuresGrouped)

        val featuresRecycler: RecyclerView = findViewById(R.id.features_recycler)
        featuresRecycler.adapter = FeatureToggleAdapter(
            viewModel = viewModel,
            data = featuresGrouped
        )
    }

    /**
     * Will log a warning for all features that are NOT assigned to a group. Ignored in
     * non-debug builds.
     */
    private fun maybeDisplayUncategorizedWarning(featureMap: Map<FeatureGroup, List<Feature>>) {
        // Only debug builds log these warnings, so release logs stay quiet.
        if (!AppEnvironment.isDebug) return
        // A null lookup means there are no uncategorized features, so nothing is logged.
        featureMap[FeatureGroup.UNCATEGORIZED]?.forEach { feature ->
            val simpleName = DebugView::class.java.simpleName
            NmpLog.w(simpleName, "Action required: ${feature.name} is UNCATEGORIZED.")
            // Add feature to one of the groups
        }
    }

    private fun initCrashlytics() {
        findViewById<Button>(R.id.copy_crashlytics_button).setOnClickListener {
            val crashlyticsId = TokenStorage.getExpirableUserId(context)
            // If the clipboard service is unavailable the id is only logged. setPrimaryClip
            // returns Unit, so the log branch runs only when the service lookup gives null, never
            // after a copy.
            ContextCompat.getSystemService(context, ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText(crashlyticsId, crashlyticsId))
                ?: NmpLog.d(
                    this,
                    "Crashlytics id: $crashlyticsId - could not add it to clipboard"
                )
        }
    }

    private fun initApply() {
        val applyButton: Button = findViewById(R.id.apply_button)
        applyButton.setOnClickListener { viewModel.apply(this) }

        // The subscription is added to disposables so onDestroy disposes it along with the view.
        viewModel.applyState
            .subscribe(
                { enabled -> applyButton.isEnabled = enabled },
                {}
            )
            .addTo(disposables)
    }

    private fun initNotifications() {
        findViewById<TextView>(R.id.send_test_price_changed_notification).setOnClickListener { viewModel.sendTestPriceChangedNotification() }
        findViewById<TextView>(R.id.send_test_saved_search_notification).setOnClickListener { viewModel.sendTestSavedSearchNotification() }
        findViewById<TextView>(R.id.send_test_message_notification).setOnClickListener { viewModel.sendTestMessageNotification() }
        findViewById<TextView>(R.id.send_test_generic_notification).setOnClickListener { viewModel.sendTestGenericNotification() }
    }

    private fun initPulseUnicorn() {
        findViewById<TextView>(R.id.open_pulse_unicorn).setOnClickListener { viewModel.openPulseUnicornActivity(context) }
        // The click listener is set either way; only the section's visibility depends on this
        // check.
        val canShowPulseUnicorn = AppEnvironment.canShowPulseUnicorn()
        val pulseUnicornSection: android.view.View = findViewById(R.id.pulse_unicorn_section)
        pulseUnicornSection.visibility = if (canShowPulseUnicorn) VISIBLE else GONE
    }

    private fun initContentCardPreview() {
        findViewById<TextView>(R.id.open_content_card_preview).setOnClickListener {
            context.navigator.set(context, SettingsScreens.ContentCardEditor)
        }
    }

    private fun initHybridViewDemo() {
        findViewById<TextView>(R.id.open_hybrid_view).setOnClickListener {
            context.navigator.set(context, SettingsScreens.HybridViewDemo)
        }
        val hybridViewSection: android.view.View = findViewById(R.id.hybrid_view_section)
        hybridViewSection.visibility = if (AppEnvironment.hasDebugFeatures()) VISIBLE else GONE
    }

    private fun initRefinerDemo() {
        findViewById<TextView>(R.id.open_refiner_survey).setOnClickListener {
            // RefinerHelper is looked up from the global Koin context on each click, not when the
            // view is built.
            KoinPlatformTools.defaultContext().get().get<RefinerHelper>().surveyTest()
        }
        val refinerSDKSection: android.view.View = findViewById(R.id.refiner_sdk_section)
        refinerSDKSection.visibility = if (AppEnvironment.hasDebugFeatures()) VISIBLE else GONE
    }

    private fun initPlayServices() {
        val googlePlaySection: android.view.View = findViewById(R.id.google_play_section)
        googlePlaySection.visibility = if (AppEnvironment.isAlpha) VISIBLE else GONE

        // The listener is attached only on alpha builds, matching the section's visibility above.
        if (AppEnvironment.isAlpha) {
            findViewById<TextView>(R.id.trigger_in_app_update).setOnClickListener {
                // The package restriction keeps this broadcast inside the app, so only this app's
                // own receivers get it.
                Intent("ACTION_UPGRADE_REQUIRED").apply {
                    setPackage(context.packageName)
                }.also { context.sendBroadcast(it) }
            }
        }
    }

    /**
     * This enables the button directly, whatever applyState last emitted.
     */
    fun enableApply() {
        val applyButton: Button = findViewById(R.id.apply_button)
        applyButton.isEnabled = true
    }

    /**
     * If the exception has no message, the string concatenation shows "Faulty host: null".
     */
    fun onInvalidBaseServer(e: IllegalArgumentException) {
        Toast.makeText(
            context,
            "Faulty host: " + e.message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
