/*
 * Builds a debug settings screen by looking up child views by id and wiring each section to
 * DebugViewModel. The screen covers toolbar elevation, a Compose picker for host and environment,
 * grouped feature toggles, copying a user id, an apply button, test notifications, and demo
 * entries shown only in certain builds. The apply button's enabled flag follows the view model's
 * applyState stream, and that subscription lives in a CompositeDisposable cleared in onDestroy.
 * The Compose half draws two sections through one generic DebugDropDown. Picks are reported back
 * through callbacks, and a custom host adds a text field for its gateway host.
 */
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import theme.FinnTheme

/**
 * Every init step looks up its view by id without a null check, so the layout children must
 * already be attached when onCreate runs. onCreate must also run before onDestroy has any
 * subscription to clear.
 */
class DebugView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * The same instance is handed to FeatureToggleAdapter as its presenter and receives this view
     * when apply is clicked.
     */
    private val viewModel: DebugViewModel = screenViewModel()

    /**
     * Holds only the applyState subscription made in initApply.
     */
    private val disposables = CompositeDisposable()

    /**
     * Sections are wired one after another. checkRestartRequired is called last, after the apply
     * button's applyState subscription already exists.
     */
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

        viewModel.checkRestartRequired()
    }

    override fun onDestroy() {
        // clear disposes the applyState subscription, so the apply button is no longer updated.
        // The container itself stays usable for later additions.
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
        // environment is passed as a Compose State, so later changes redraw the environment row.
        // currentHost is read once here as a plain value.
        environmentView.setContent {
            DebugEnvironmentView(
                currentHost = viewModel.currentHost,
                hostOptions = viewModel.hostOptions,
                environment = viewModel.environment,
                environments = viewModel.environments,
                onHostChanged = { host -> viewModel.setAppHost(host) },
                onEnvironmentChanged = { env -> viewModel.setEnvironment(env) },
            )
        }
    }

    private fun initFeatures() {
        // Every FeatureGroup gets an entry, and a group with no features maps to an empty list. A
        // feature whose group is X shows up only under X.
        val features = Feature.values()
        val featuresGrouped = FeatureGroup.values()
            .associateWith { group ->
                features.filter { feature -> feature.group == group }
            }

        // Runs before the adapter is built and only logs, so uncategorized features are still
        // listed under their own group.
        maybeDisplayUncategorizedWarning(featuresGrouped)

        val featuresRecycler: RecyclerView = findViewById(R.id.features_recycler)
        featuresRecycler.adapter = FeatureToggleAdapter(
            featuresPresenter = viewModel,
            featureMap = featuresGrouped
        )
    }

    /**
     * Will log a warning for all features that are NOT assigned to a group. Ignored in
     * non-debug builds.
     */
    private fun maybeDisplayUncategorizedWarning(featureMap: Map<FeatureGroup, List<Feature>>) {
        if (!AppEnvironment.isDebug) return
        // The safe call skips logging when the map has no UNCATEGORIZED entry.
        featureMap[FeatureGroup.UNCATEGORIZED]?.forEach { feature ->
            val simpleName = DebugView::class.java.simpleName
            NmpLog.w(simpleName, "Action required: ${feature.name} is UNCATEGORIZED.")
            // Add feature to one of the groups
        }
    }

    private fun initCrashlytics() {
        findViewById<Button>(R.id.copy_crashlytics_button).setOnClickListener {
            // The id serves as both the clip label and the clip text.
            val crashlyticsId = TokenStorage.getExpirableUserId(context)
            // The elvis branch runs only when the clipboard service is null, because
            // setPrimaryClip returns Unit. In that case the id is logged instead.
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

        // The error handler ignores errors, so after a failure the button keeps whatever enabled
        // value it last received.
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
        // The section is hidden with GONE, so it takes no space. Its click listener is still
        // attached.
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
            // RefinerHelper is fetched from the default Koin context at click time, not when the
            // view is created.
            KoinPlatformTools.defaultContext().get().get<RefinerHelper>().surveyTest()
        }
        val refinerSDKSection: android.view.View = findViewById(R.id.refiner_sdk_section)
        refinerSDKSection.visibility = if (AppEnvironment.hasDebugFeatures()) VISIBLE else GONE
    }

    private fun initPlayServices() {
        val googlePlaySection: android.view.View = findViewById(R.id.google_play_section)
        // The section's visibility and the listener below share the same isAlpha check, so the
        // trigger has a listener only in alpha builds.
        googlePlaySection.visibility = if (AppEnvironment.isAlpha) VISIBLE else GONE

        if (AppEnvironment.isAlpha) {
            findViewById<TextView>(R.id.trigger_in_app_update).setOnClickListener {
                // setPackage limits delivery of the broadcast to receivers inside this app's own
                // package.
                Intent("ACTION_UPGRADE_REQUIRED").apply {
                    setPackage(context.packageName)
                }.also { context.sendBroadcast(it) }
            }
        }
    }

    /**
     * Enables the button directly, whatever applyState says. The next applyState emission can
     * disable it again.
     */
    fun enableApply() {
        val applyButton: Button = findViewById(R.id.apply_button)
        applyButton.isEnabled = true
    }

    /**
     * The toast shows the exception message after the prefix. A null message prints as the text
     * null.
     */
    fun onInvalidBaseServer(e: IllegalArgumentException) {
        Toast.makeText(
            context,
            "Faulty host: " + e.message,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Shows the host section above the environment section. Host picks and environment picks are each
 * forwarded to their own callback.
 */
@Composable
fun DebugEnvironmentView(
    currentHost: AppHost,
    hostOptions: List<AppHost>,
    environment: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    onHostChanged: (AppHost) -> Unit,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
) {
    FinnTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingMedium),
        ) {
            // Kept locally so a newly picked host is shown right away
            val selectedHost = remember { mutableStateOf(currentHost) }
            // The local state is updated before the callback, so the dropdown and custom input
            // redraw with the new host. Because remember has no key, a later change to currentHost
            // from the caller is not picked up.
            AppsHostSection(
                host = selectedHost.value,
                hostOptions = hostOptions,
                onHostChanged = { host ->
                    selectedHost.value = host
                    onHostChanged(host)
                },
            )

            // The environment comes straight from the State passed in, so the row follows whatever
            // value the caller holds, unlike the host.
            EnvironmentSection(
                environment = environment,
                environments = environments,
                onEnvironmentChanged = onEnvironmentChanged,
            )
        }
    }
}

/**
 * Draws one line for the title, plus one line each for subtitle and detail when they are not null.
 * Environment entries use all three lines, while host entries skip the subtitle.
 */
@Composable
fun DebugDropdownItem(title: String, subtitle: String? = null, detail: String? = null) {
    Column(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingXSmall)
    ) {
        Text(
            text = title,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
        )
        subtitle?.let {
            Text(
                text = it,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.body,
            )
        }
        detail?.let {
            Text(
                text = it,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.body,
            )
        }
    }
}

/**
 * Draws a padded title with a thin divider under it, spanning the full width.
 */
@Composable
private fun DebugSectionTitle(title: String) {
    Column {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
            style = FinnTheme.typography.title3
        )
        Divider(
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp,
        )
    }

}

@Composable
private fun AppsHostSection(
    host: AppHost,
    hostOptions: List<AppHost>,
    onHostChanged: (AppHost) -> Unit,
) {
    DebugSectionTitle("Apps host")
    // The row shows each host's name with its baseServer as the detail line.
    DebugDropDown(
        item = host,
        items = hostOptions,
        onItemSelected = onHostChanged,
        itemLayout = { item ->
            DebugDropdownItem(
                title = item.name,
                detail = item.baseServer,
            )
        }
    )
    // Each edit in the gateway field builds a new AppHost.Custom that keeps baseServer and
    // replaces only the gateway part. That host goes through onHostChanged, so the selected host
    // updates on every keystroke.
    if (host is AppHost.Custom) {
        CustomHostInput(
            host.gwServer,
            Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
            onHostChanged = {
                onHostChanged(
                    AppHost.Custom(host.baseServer, it)
                )
            }
        )
    }
}

@Composable
private fun EnvironmentSection(
    environment: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
) {
    DebugSectionTitle("Environment")
    // The subtitle shows the web endpoint URL, and the detail shows the id API base URL.
    DebugDropDown(
        item = environment.value,
        items = environments,
        onItemSelected = onEnvironmentChanged,
        itemLayout = { item ->
            DebugDropdownItem(
                title = item.name,
                subtitle = item.finnWebEndpoint.url,
                detail = item.idApiEndpoint.baseUrl,
            )
        }
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun <T> DebugDropDown(
    item: T,
    items: List<T>,
    onItemSelected: (T) -> Unit,
    itemLayout: @Composable (T) -> Unit,
) {
    // Expansion state is local to each dropdown, so the host and environment menus open
    // independently.
    val isExpanded = remember { mutableStateOf(false) }
    // Expansion is toggled by the row and the trailing icon instead
    ExposedDropdownMenuBox(
        expanded = isExpanded.value,
        onExpandedChange = { _ -> },
    ) {
        // Tapping anywhere on the row toggles the menu, in the same way as tapping the trailing
        // icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    isExpanded.value = !isExpanded.value
                }
                .padding(
                    vertical = FinnTheme.dimensions.paddingSmall,
                    horizontal = FinnTheme.dimensions.paddingMedium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The closed row reuses the same itemLayout as the menu entries, so the selected value
            // looks like its entry in the list.
            itemLayout(item)
            // The weighted spacer takes the leftover width and pushes the trailing icon to the
            // row's end.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            ExposedDropdownMenuDefaults.TrailingIcon(
                expanded = isExpanded.value,
                onIconClick = { isExpanded.value = !isExpanded.value }
            )
        }
        // A tap outside the menu closes it without changing the selection.
        ExposedDropdownMenu(
            expanded = isExpanded.value,
            onDismissRequest = { isExpanded.value = false }
        ) {
            // All items are listed, including the one already selected. Picking an item closes the
            // menu first and then reports it, even when it equals the current item.
            items.forEach { item ->
                DropdownMenuItem(onClick = {
                    isExpanded.value = false
                    onItemSelected(item)
                }) {
                    itemLayout(item)
                }
            }
        }
    }
}

@Composable
private fun CustomHostInput(
    gwSever: String,
    modifier: Modifier = Modifier,
    onHostChanged: (String) -> Unit,
) {
    // The field's state is seeded from gwSever only on first composition. Later changes to the
    // parameter do not reset what the user has typed.
    val gwServerState = remember { mutableStateOf(gwSever) }
    OutlinedTextField(
        value = gwServerState.value,
        onValueChange = {
            gwServerState.value = it
            onHostChanged(it)
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        textStyle = FinnTheme.typography.body,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        singleLine = true,
        label = { Text(text = "Gateway host") },
    )
}
