/*
 * Builds and owns the Pulse tracker and exposes it through event tracking, user identity and
 * advertising-id lookups. Construction builds the environment, where debug builds get the dev
 * client id, the DEV stage and faster dispatches, then creates the tracker with tracking enabled
 * and chains transforms for schema, client ids, experiments and consents. The environment id
 * LiveData and the Xandr PPID flow both read from that tracker's environment. The init block
 * routes A/B experiment exposures into track, which counts each event against a threshold before
 * handing it to the tracker.
 */
package no.fenrivex.android.track.pulse

import android.content.Context
import android.webkit.WebView
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Helpers
import com.oblera.pulse.tracker.HybridWebController
import com.oblera.pulse.tracker.JsonObjectFactories
import com.oblera.pulse.tracker.PulseTracker
import com.oblera.pulse.tracker.PulseTrackerFactory
import com.oblera.pulse.tracker.TrackerEventProperties
import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors
import com.oblera.pulse.tracker.environment.DeployStage
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener
import com.oblera.pulse.unicorn.android.PulseUnicorn
import androidx.lifecycle.asFlow
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import no.fenrivex.android.ABTesting
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.IsTest
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.track.PulseClientIdsTransform
import no.fenrivex.android.track.PulseEventTracker
import no.fenrivex.android.track.PulseExperimentsTransform
import no.fenrivex.android.track.PulseRequestCounterInterceptor
import no.fenrivex.android.track.PulseSchemaTransform
import no.fenrivex.android.track.PulseTrackerConfiguration
import no.fenrivex.android.track.pulse.consent.PulseConsentsTransform
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.androidprivacy.consent.ConsentStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

open class PulseTrackerProvider(
    private val configuration: PulseTrackerConfiguration,
    private val consentStore: ConsentStore,
    context: Context,
    pulseClientIdsTransform: PulseClientIdsTransform,
) : KoinComponent, XandrPpidsProvider {

    /**
     * Counts sent events under this threshold key; trackPulseEventCount updates it on every track
     * call unless counting is disabled globally.
     */
    private val pulseEventTracker: PulseEventTracker = PulseEventTracker(
        "PULSE_EVENT_THRESHOLD",
    )

    /**
     * Must stay above environmentIdLiveData and environmentXandrPpids, because their initializers
     * read pulseTracker during construction; moving it below them would leave it uninitialized
     * when they run.
     */
    private var pulseTracker: PulseTracker = PulseTrackerFactory.create(buildEnvironment(context)).apply {
        global().enableTracking(true)
    }.update(
        TrackerEventProperties()
    ).update(
        PulseSchemaTransform()
    ).update(
        pulseClientIdsTransform
    ).update(
        PulseExperimentsTransform()
    ).update(
        PulseConsentsTransform(consentStore = consentStore)
    )

    /**
     * LiveData that emits the Pulse environment id.
     */
    val environmentIdLiveData = pulseTracker.pulseEnvironment.environmentIdLiveData

    /**
     * The Xandr PPIDs of each identity the identity service answers for.
     */
    override val environmentXandrPpids: Flow<Ppids> =
        pulseTracker.pulseEnvironment.advertisingIdentifiersLiveData.asFlow().mapNotNull { identifiers ->
            identifiers?.xandr?.let { Ppids(it.ppId1, it.ppId2) }
        }

    /**
     * Runs after the property initializers, so the tracker exists when the exposure callback is
     * registered; each exposure goes through track and is therefore counted like any other event.
     */
    init {
        ABTesting.setOnExperimentExposure { experimentName ->
            track(experimentExposureEvent(experimentName).jsonObject)
        }
    }

    /**
     * Called from the pulseTracker initializer, so it may only use constructor properties such as
     * configuration, not fields declared later.
     */
    private fun buildEnvironment(context: Context): PulseEnvironment {
        val appContext = context.applicationContext

        // This single flag chooses the client id, the deploy stage and the debug-only dispatch
        // interval below.
        val isDebug = AppEnvironment.isDebug()

        val pulseClientId = getPulseAppClientId(isDebug)

        val deployStage = if(isDebug) { DeployStage.DEV } else { DeployStage.PRO }

        val builder = PulseEnvironment.Builder(appContext!!, pulseClientId)
            .deployStage(deployStage)
            .advertisingVendors(
                listOfNotNull(
                    AdvertisingVendors.DELTA,
                    AdvertisingVendors.ADFORM
                )
            )
            .deployTag(configuration.deployTag)
            .providerProduct(configuration.providerProduct)
            .providerProductTag(AppVersion.versionName)
            .requireAdvertisingOptIn(true)

        // In debug builds, events are dispatched every 10 seconds, i.e. 10,000 ms.
        if (isDebug) {
            builder.setConfigurationOption(
                "interval_between_dispatches",
                TimeUnit.SECONDS.toMillis(10)
            )
            val inTest = with(this) { get<IsTest>().invoke() }
            if (!inTest) {
                named("flipper")
            }
        }

        // The request counter interceptor is always added; the Pulse Unicorn interceptor is added
        // only when AppEnvironment allows it.
        builder.apply {
            addInterceptor(PulseRequestCounterInterceptor())
            if (AppEnvironment.canShowPulseUnicorn()) {
                addInterceptor(PulseUnicorn.unicornInterceptor)
            }
        }

        return builder.build()
    }

    /**
     * For experiment "checkout" this yields an object id "experiment:checkout" and an experiment
     * id "sdrn:experiment:checkout", with an empty variant.
     */
    private fun experimentExposureEvent(experimentName: String): PulseEvent = PulseEvent.viewObject(
        PulseIntent.Load,
        "Experiment exposure",
        PulseEvent.EventObject(
            id = "experiment:$experimentName",
            type = "UIElement",
            name = "Experiment"
        ),
        PulseEvent.ExperimentObject(
            id = "sdrn:experiment:$experimentName",
            platform = "finn",
            variant = ""
        )
    )

    /**
     * Sent through track rather than straight to the tracker, so the launch event also counts
     * toward the event threshold.
     */
    fun sendPulseLaunchEvent() {
        val obj = JsonObject()
        obj.addProperty("@type", "Launch")
        obj.add("object", JsonObjectFactories.createApplication(pulseTracker.pulseEnvironment))

        track(obj)
    }

    /**
     * Set identifier for the logged in user, formatted for the configured login system.
     *
     * @param userId - identifier for the logged in user
     */
    fun setUser(userId: String) {
        val formattedUserId = Helpers.formatUserId(configuration.loginSystem, userId)
        pulseTracker.global().setUserIdentified(formattedUserId)
    }

    /**
     * Returns the Delta advertising privacy-preserving ids (PPID's), or null if not available.
     */
    fun getDeltaPpids(): Ppids? = pulseTracker.pulseEnvironment.advertisingIdentifiersLiveData.value?.delta?.let {
        // Reads only the LiveData's current value, so this returns null until the environment has
        // loaded identifiers instead of waiting for them.
        Ppids(it.ppId1, it.ppId2)
    }

    /**
     * Returns the Adform advertising privacy-preserving ids (PPID's), or null if not available.
     */
    fun getAdformPpids(): Ppids? = pulseTracker.pulseEnvironment.advertisingIdentifiersLiveData.value?.adform?.let {
        Ppids(it.ppId1, it.ppId2)
    }

    fun setUserAnonymous() {
        pulseTracker.global().setUserAnonymous()
    }

    /**
     * The count is registered before the event is handed to the tracker, so every event sent
     * through this method is counted.
     */
    fun track(additionalProperties: JsonObject) {
        trackPulseEventCount()
        pulseTracker.track(additionalProperties)
    }

    fun setupHybridMode(webView: WebView, webController: HybridWebController, automaticEventTransform: Boolean, pulseHybridEventListener: PulseHybridEventListener) {
        pulseTracker.setupHybridMode(webView, webController, automaticEventTransform, pulseHybridEventListener)
    }

    private fun trackPulseEventCount() {
        if (PulseEventTracker.isPulseEventCountTrackingDisabled()) return
        pulseEventTracker.registerEventAndCheckThreshold()
    }
}

/**
 * The default argument reads AppEnvironment at call time; buildEnvironment passes its own flag so
 * the client id matches the chosen deploy stage.
 */
fun getPulseAppClientId(isDebug: Boolean = AppEnvironment.isDebug()): String {
    return if (isDebug) "YOUR_PULSE_DEV_CLIENT_ID" else "YOUR_PULSE_CLIENT_ID"
}
