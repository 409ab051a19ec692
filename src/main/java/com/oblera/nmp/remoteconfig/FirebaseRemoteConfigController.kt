/*
 * Fetches a "handbrake" setting from Firebase Remote Config and turns it into a blocking screen
 * shown in a ComposeView. onStart and live config updates both run fetchAndActivate in coroutines
 * on the main thread. handleHandbrakeConfig then parses the "handbrake" bytes and publishes the
 * result in showHandbrakeUI. showUI renders one value of that flow into a container, picking a
 * screen by HandbrakeKind. onCreate sets defaults and fetch settings before the first fetch,
 * onResume and onPause add and remove the update listener, and onCreate and onStart do nothing
 * when isTest() is true.
 */
package com.oblera.nmp.remoteconfig

import android.os.Process
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.DefaultLifecycleObserver
import arrow.core.Either
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.oblera.nmp.R
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.IsTest
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.androidutils.GooglePlay
import no.fenrivex.ui.components.compose.GenericErrorLayout

public class FirebaseRemoteConfigController(
    private val handbrakeRemoteConfigParser: HandbrakeRemoteConfigParser,
    private val assertUtils: IAssertUtils,
    private val auth: Auth,
    private val webUrl: String = AppEnvironment.webServer,
    private val isTest: IsTest,
) : DefaultLifecycleObserver {

    /**
     * Main.immediate keeps writes to the flow on the main thread, and SupervisorJob stops one
     * failed launch from cancelling the rest of the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var onConfigUpdatedRegistration: ConfigUpdateListenerRegistration? = null
    /**
     * Kept so that a later fetchConfig can cancel a fetch still running from an earlier onStart.
     */
    private var fetchJob: Job? = null

    /**
     * Turns Firebase real-time updates into a fresh fetch and activate. Errors from the update
     * stream are dropped, so the last activated values stay in effect.
     */
    private val configUpdateListener = object : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
            fetchAndActivateHandbrakeConfig(configUpdate)
        }

        override fun onError(error: FirebaseRemoteConfigException) {
            // do nothing
        }
    }

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    fun onCreate() {
        if (isTest()) return
        // The bundled XML defaults apply to every key until a fetch activates server values, so
        // "handbrake" reads the default before the first successful fetch.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        val configSettings = remoteConfigSettings {
            // Within 60 seconds of the last successful fetch, fetchAndActivate returns cached
            // values without contacting the server, so repeated onStart calls cost no network
            // round trip.
            minimumFetchIntervalInSeconds = 60
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    fun onStart() {
        if (isTest()) return
        fetchConfig()
    }

    private fun fetchConfig() {
        // Only one onStart fetch runs at a time. The previous fetch is cancelled, and
        // runCatchingTask rethrows that cancellation instead of turning it into an error.
        fetchJob?.cancel()
        fetchJob = scope.launch {
            // A failed fetch is only logged and leaves showHandbrakeUI as it was, so the last
            // published state, or null, remains.
            when (val configFetch = runCatchingTask { remoteConfig.fetchAndActivate().await() }) {
                is Either.Left -> {
                    NmpLog.e("FirebaseRemoteConfig", "fetchAndActivate error: ${configFetch.value}")
                }
                is Either.Right -> {
                    handleHandbrakeConfig()
                }
            }
        }
    }

    fun onResume() {
        subscribeToConfigUpdated()
    }

    fun onPause() {
        unsubscribeFromConfigUpdated()
    }

    private fun subscribeToConfigUpdated() {
        // Removing the current listener first stops repeated onResume calls from stacking
        // listeners.
        unsubscribeFromConfigUpdated()
        onConfigUpdatedRegistration = remoteConfig.addOnConfigUpdateListener(configUpdateListener)
    }

    private fun unsubscribeFromConfigUpdated() {
        onConfigUpdatedRegistration?.remove()
    }

    /**
     * Unlike fetchConfig, these launches are not stored or cancelled, and a failure goes to
     * assertUtils instead of the log.
     */
    private fun fetchAndActivateHandbrakeConfig(configUpdate: ConfigUpdate) {
        scope.launch {
            when (val configFetch = runCatchingTask { remoteConfig.fetchAndActivate().await() }) {
                is Either.Left -> {
                    assertUtils.sendException(configFetch.value)
                }
                is Either.Right -> {
                    val updatedKeys = configUpdate.updatedKeys
                    // Only a change to the handbrake key causes a re-parse. Updates to other keys
                    // are activated but leave the UI state unchanged.
                    if (updatedKeys.contains("handbrake")) {
                        handleHandbrakeConfig()
                    }
                }
            }
        }
    }

    /**
     * A parse failure is reported and mapped to Hide, so an unreadable value never blocks the app.
     */
    private fun handleHandbrakeConfig() {
        val byteArray = remoteConfig["handbrake"].asByteArray()
        when (val handbrakeEither = handbrakeRemoteConfigParser.readHandbrakeConfig(byteArray)) {
            is Either.Left -> {
                assertUtils.send(handbrakeEither.value)
                _showHandbrakeUI.value = HandbrakeDisplayType.Hide
            }
            is Either.Right -> {
                _showHandbrakeUI.value = handbrakeEither.value
            }
        }
    }

    /**
     * Wraps a suspend call in an Either, where any Exception becomes Left. Cancellation is the
     * exception: it is rethrown so that cancelling fetchJob really ends the coroutine.
     */
    private suspend fun <T : Any?> runCatchingTask(block: suspend () -> T): Either<Throwable, T> =
        try {
            Either.Right(block.invoke())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Either.Left(e)
        }

    /**
     * null means no parse result has been published yet, which is different from an explicit Hide.
     */
    private val _showHandbrakeUI = MutableStateFlow<HandbrakeDisplayType?>(null)
    public val showHandbrakeUI: StateFlow<HandbrakeDisplayType?> = _showHandbrakeUI

    /**
     * Hide collapses the container. Show makes it visible with a GenericErrorLayout whose button
     * action depends on the kind, and UNKNOWN falls back to the update-required screen.
     */
    public fun showUI(container: ComposeView, handbrakeDisplayType: HandbrakeDisplayType) {
        when (handbrakeDisplayType) {
            is HandbrakeDisplayType.Hide -> container.visibility = View.GONE
            is HandbrakeDisplayType.Show -> {
                when (handbrakeDisplayType.config.kind) {
                    HandbrakeKind.UNAVAILABLE -> unavailable(container, handbrakeDisplayType.config)
                    HandbrakeKind.UPDATE_REQUIRED -> updateRequired(
                        container,
                        handbrakeDisplayType.config,
                    )

                    HandbrakeKind.CLOSE_APP -> closeApp(container, handbrakeDisplayType.config)

                    HandbrakeKind.UNKNOWN -> updateRequired(container, handbrakeDisplayType.config)
                }
            }
        }
    }

    private fun unavailable(
        container: ComposeView,
        handbrakeRemoteConfig: HandbrakeRemoteConfig,
    ) {
        container.visibility = View.VISIBLE
        container.setContent {
            GenericErrorLayout(
                handbrakeRemoteConfig.title,
                handbrakeRemoteConfig.message,
                handbrakeRemoteConfig.buttonTitle,
            ) {
                // Uses the config's url, or webUrl when the config has none.
                auth.openExternalLink(container.context, handbrakeRemoteConfig.url ?: webUrl)
            }
        }
    }

    private fun closeApp(
        container: ComposeView,
        handbrakeRemoteConfig: HandbrakeRemoteConfig,
    ) {
        container.visibility = View.VISIBLE
        container.setContent {
            GenericErrorLayout(
                handbrakeRemoteConfig.title,
                handbrakeRemoteConfig.message,
                handbrakeRemoteConfig.buttonTitle,
            ) {
                // Kills the app's own process, so this screen gives no way to continue using the
                // app.
                Process.killProcess(Process.myPid())
            }
        }
    }

    private fun updateRequired(
        container: ComposeView,
        handbrakeRemoteConfig: HandbrakeRemoteConfig,
    ) {
        val minRequiredBuild = handbrakeRemoteConfig.minRequiredBuild ?: -1L

        // A missing minRequiredBuild becomes -1, so the screen is always shown. With
        // minRequiredBuild 500, version code 510 hides the container and returns here,
        // while 490 shows the screen.
        if (minRequiredBuild > -1 && AppVersion.getVersionCode() >= minRequiredBuild) {
            container.visibility = View.GONE
            return
        }

        container.visibility = View.VISIBLE
        container.setContent {
            GenericErrorLayout(
                handbrakeRemoteConfig.title,
                handbrakeRemoteConfig.message,
                handbrakeRemoteConfig.buttonTitle,
            ) {
                // With a url the button opens it. Otherwise it opens the app's Play listing,
                // passing an empty callback.
                if (handbrakeRemoteConfig.url != null) {
                    auth.openExternalLink(container.context, handbrakeRemoteConfig.url)
                } else {
                    GooglePlay.goToAppListing(container.context) {
                    }
                }
            }
        }
    }
}
