/*
 * Holds debug-screen changes to feature toggles, server host and environment as pending values in
 * memory, and writes them to DebugPreferences only when apply is called. Each setter records a
 * pending value and then calls checkRestartRequired, which pushes true into applyState once
 * anything is pending. The chosen environment is also mirrored into a Compose State so the view
 * can show it before it is saved. After a successful commit, apply finishes the activity and kills
 * the process. Separate helpers post sample push notifications through handlers taken from Koin,
 * and open the PulseUnicorn screen.
 */
package no.fenrivex.mypage

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.oblera.pulse.unicorn.android.PulseUnicorn
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.DebugPreferences
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.notifications.push.notificationtypes.GenericNotification
import no.fenrivex.android.notifications.push.notificationtypes.NmpNotification
import no.fenrivex.android.notifications.push.notificationtypes.PriceChangedNotification
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage
import no.fenrivex.android.notifications.push.notificationtypes.PushMessageUI
import no.fenrivex.android.notifications.push.notificationtypes.SavedSearchNotification
import no.fenrivex.messaging.notification.MessagingNotification
import no.fenrivex.mypage.debug.FeatureTogglePresenter
import org.koin.mp.KoinPlatformTools
import retrofit2.Retrofit

/**
 * Also serves as the FeatureTogglePresenter for the toggle list, so toggle rows read and stage
 * their values through the overrides below.
 */
class DebugViewModel(private val appContext: Context) : ViewModel(), FeatureTogglePresenter {
    private val prefs = DebugPreferences(appContext.applicationContext)

    /*
     * Any view representing a store or attribute where changes should not be committed before requested
     * by the user should apply any such change via methods on this class.
     * If a property is a non-observable value, it should be wrapped in a private MutableState object
     * with the equivalent read-only public State object.
     */
    private val featuresToApply = HashMap<Feature, Boolean?>()
    /**
     * setAppHost sets this and gwServerToApply together. Only this one is checked in
     * restartRequired, but setAppHost also stages an environment, so a restart is flagged either
     * way.
     */
    private var baseServerToApply: String? = null
    private var gwServerToApply: String? = null
    private var environmentToApply: AppEnvironment? = null

    /**
     * One Constant host for each AppHostEnvironment value, in enum order.
     */
    private val constantHosts = AppHostEnvironment.values().map { AppHost.Constant(it) }
    /**
     * The constant hosts followed by exactly one Custom entry, built from the saved preferences
     * when the view model is created. It is not rebuilt after later changes.
     */
    val hostOptions: List<AppHost> = constantHosts + getCurrentCustomHost()
    /**
     * Picks the first constant host whose gwServer matches the running gateway. When none matches,
     * getCurrentCustomHost is called again to build the custom entry.
     */
    val currentHost: AppHost = constantHosts.firstOrNull { it.gwServer == AppEnvironment.gwServer }
        ?: getCurrentCustomHost()

    val environments = AppEnvironment.values().toList()

    /**
     * A snapshot taken at construction. _environment starts from it, and setEnvironment changes
     * only _environment and the pending value, never this snapshot.
     */
    private val currentEnvironment = AppEnvironment.environment
    private val _environment: MutableState<AppEnvironment> = mutableStateOf(currentEnvironment)
    val environment: State<AppEnvironment> = _environment

    /**
     * Starts false, and this class only ever emits true into it. Once an apply control is enabled,
     * nothing here disables it again.
     */
    val applyState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * A key stored with null still makes restartRequired true, and apply passes that null to the
     * editor's feature call. hasPendingFeaturePref, however, reports such a key as not pending.
     */
    override fun setFeaturePref(feature: Feature, enabled: Boolean?) {
        featuresToApply[feature] = enabled
        checkRestartRequired()
    }

    /**
     * Reads the committed preferences, not the pending map.
     */
    override fun hasFeaturePref(feature: Feature): Boolean =
        prefs.getFeature(feature.toString()) != null

    override fun hasPendingFeaturePref(feature: Feature): Boolean =
        featuresToApply[feature] != null

    /**
     * A pending true always shows enabled, and a pending false always shows disabled. With no
     * entry, or a null entry, the result is feature.isSupported. For example, an unsupported
     * feature with a pending true shows enabled.
     */
    override fun shouldShowEnabled(feature: Feature): Boolean {
        val desiredValue = featuresToApply[feature] == true
        val desiredOverride = featuresToApply[feature] == false
        return desiredValue || (feature.isSupported && !desiredOverride)
    }

    /**
     * setEnvironment already calls checkRestartRequired, so the call after it only repeats the
     * check. Choosing a host also replaces any environment picked earlier with the host's default.
     */
    fun setAppHost(host: AppHost) {
        baseServerToApply = host.baseServer
        gwServerToApply = host.gwServer
        setEnvironment(host.defaultEnvironment)
        checkRestartRequired()
    }

    fun setEnvironment(environment: AppEnvironment) {
        _environment.value = environment
        environmentToApply = environment
        checkRestartRequired()
    }

    /**
     * Uses the saved base server if it is non-empty, otherwise the Dev base server. The gateway
     * comes from AppEnvironment.customGwServer, falling back to an empty string.
     */
    private fun getCurrentCustomHost() =
        AppHost.Custom(
            baseServer = prefs.baseServer?.takeIf { it.isNotEmpty() }
                ?: AppHostEnvironment.Dev.baseServer,
            gwServer = AppEnvironment.customGwServer ?: ""
        )

    /**
     * Only ever raises applyState. When nothing is pending it leaves the current value unchanged.
     */
    fun checkRestartRequired() {
        if (restartRequired()) applyState.onNext(true)
    }

    private fun restartRequired(): Boolean {
        return featuresToApply.isNotEmpty() || baseServerToApply != null || environmentToApply != null
    }

    /**
     * Feature and environment values are staged in the editor first. Each server URL is then
     * checked, and an invalid one makes the method return before commit is reached. The pending
     * fields stay set, so the user can correct the host and apply again.
     */
    fun apply(view: DebugView) {
        val prefs = prefs.edit()
        featuresToApply.entries.forEach { prefs.feature(it.key.toString(), it.value) }
        environmentToApply?.let { prefs.environment(it.toString()) }
        baseServerToApply?.let {
            try {
                // The builder is thrown away. baseUrl is called only so that it throws
                // IllegalArgumentException for a URL it cannot accept.
                Retrofit.Builder().baseUrl(it)
                prefs.baseServer(it)
            } catch (e: IllegalArgumentException) {
                view.onInvalidBaseServer(e)
                return
            }
        }
        gwServerToApply?.let {
            try {
                Retrofit.Builder().baseUrl(it)
                prefs.gwServer(it)
            } catch (e: IllegalArgumentException) {
                // A bad gateway URL is reported through the same onInvalidBaseServer callback as a
                // bad base server.
                view.onInvalidBaseServer(e)
                return
            }
        }

        // If the commit fails, a toast is shown and the process keeps running with its pending
        // values intact.
        if (!prefs.commit()) {
            Toast.makeText(view.getContext(), "Failed to commit prefs", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(view.getContext(), "Preferences applied!", Toast.LENGTH_LONG).show()
            // terminate runs one second later on the main thread, after the success toast has been
            // requested.
            Handler(Looper.getMainLooper()).postDelayed({
                terminate(view.getContext())
            }, 1000)
        }
    }

    /**
     * Finishes the activity found from the context, then kills this process. Any pending values
     * that were not committed are lost; only the committed preferences remain.
     */
    private fun terminate(context: Context) {
        PresenterContext.getActivity(context).finish()
        Process.killProcess(Process.myPid())
    }

    /**
     * Takes the handler from the global Koin context, so this fails if Koin has no definition for
     * it. It then posts a notification built from fixed sample text.
     */
    fun sendTestPriceChangedNotification() {
        val notification: PriceChangedNotification =
            KoinPlatformTools.defaultContext().get().get<PriceChangedNotification>()
        notification.execute(
            appContext,
            PushMessage.PriceChange(
                PushMessageUI(
                    title = "Price change title",
                    body = "Your favorite has a price reduction of 10%",
                    caption = "Caption",
                    footer = "Footer",
                    imageLabel = "Image label",
                    strikethroughImageLabel = "Strikethrough",
                    richBody = "Rich body",
                    null
                ),
                actionUrl = null,
                adId = "",
                referenceId = "",
                trackingId = ""
            )
        )
    }

    fun sendTestSavedSearchNotification() {
        val notification: SavedSearchNotification =
            KoinPlatformTools.defaultContext().get().get<SavedSearchNotification>()
        notification.execute(
            appContext,
            PushMessage.SavedSearch(
                PushMessageUI(
                    title = "Name of search",
                    body = "Ad body",
                    caption = "Caption",
                    footer = "Footer",
                    imageLabel = "Image label",
                    strikethroughImageLabel = "Strikethrough",
                    richBody = "Rich body",
                    null
                ),
                actionUrl = null,
                adId = "",
                referenceId = "",
                trackingId = "",
                savedSearchId = ""
            )
        )
    }

    /**
     * Unlike the two helpers above, this sample carries an action URL.
     */
    fun sendTestGenericNotification() {
        val notification: GenericNotification =
            KoinPlatformTools.defaultContext().get().get<GenericNotification>()
        notification.execute(
            appContext,
            PushMessage.Generic(
                PushMessageUI(
                    title = "Can't get rid of your bed?",
                    body = "Promoted ads sell faster",
                    caption = "Caption",
                    footer = "Footer",
                    imageLabel = "Image label",
                    strikethroughImageLabel = "Strikethrough",
                    richBody = "Rich body",
                    null
                ),
                actionUrl = "https://www.marketplace.example/my-items",
                adId = "",
                referenceId = "",
                trackingId = ""
            )
        )
    }

    /**
     * The handler is looked up as MessagingNotification but used through
     * NmpNotification<PushMessage.Inbox>. The sample carries both an ad id and a conversation id.
     */
    fun sendTestMessageNotification() {
        val notification: NmpNotification<PushMessage.Inbox> =
            KoinPlatformTools.defaultContext().get().get<MessagingNotification>()
        notification.execute(
            appContext,
            PushMessage.Inbox(
                PushMessageUI(
                    title = "Title",
                    body = "Body",
                    caption = "Caption",
                    footer = "Footer",
                    imageLabel = "Image label",
                    strikethroughImageLabel = "Strikethrough",
                    richBody = "Rich body",
                    null
                ),
                actionUrl = "https://www.marketplace.example/mine-annonser",
                adId = "321",
                referenceId = "",
                trackingId = "",
                conversationId = "123"
            )
        )
    }

    fun openPulseUnicornActivity(context: Context) {
        PulseUnicorn.openPulseUnicorn(context)
    }
}
