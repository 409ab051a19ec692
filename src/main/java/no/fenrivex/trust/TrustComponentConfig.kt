/*
 * Configuration for the trust component, installed by the companion's setup. setup prepares the
 * component's Koin context, then caches a Pulse tracker provider from the context's scope, or else
 * from the root scope. It then makes a config holding the "flipper" interceptor, if one is bound,
 * the active TrustComponent.config. Each instance takes its base URL and tracking client id from
 * AppEnvironment and sends tracking events to the cached provider. Events tracked before setup
 * finds a provider are only logged as errors.
 */
package no.fenrivex.trust

import android.content.Context
import android.util.Log

import com.google.gson.JsonObject

import kotlin.collections.listOfNotNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.trustcomponent.component.TrustComponent
import no.fenrivex.trustcomponent.component.TrustConfig
import no.fenrivex.trustcomponent.component.koin.TrustKoinContext

import okhttp3.Interceptor

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class TrustComponentConfig(private val trustInterceptors: List<Interceptor>) :
    TrustConfig() {

    companion object : KoinComponent {
        private const val SDRN_USER_PREFIX = "sdrn:finn:user:"

        /**
         * Shared by every instance through the companion; it stays null until setup finds a
         * provider, and also when that lookup throws.
         */
        private var pulseTrackerProvider: PulseTrackerProvider? = null

        fun setup(context: Context) {
            TrustKoinContext.setup(context)

            // Any lookup failure leaves the provider null instead of failing setup.
            pulseTrackerProvider = try {
                context.getKoinScope()?.getOrNull<PulseTrackerProvider>()
                    ?: getKoin().scopeRegistry.rootScope.getOrNull<PulseTrackerProvider>()
            } catch (e: Exception) {
                null
            }

            val flipperInterceptor = try {
                getKoin().getOrNull<Interceptor>(named("flipper"))
            } catch (e: Exception) {
                null
            }
            // Without a bound "flipper" interceptor the list is empty.
            TrustComponent.config = TrustComponentConfig(listOfNotNull<Interceptor>(flipperInterceptor))
        }

        fun sdrnUserId(userId: String): String {
            return SDRN_USER_PREFIX + userId
        }

        /**
         * Input without the prefix comes back unchanged: "sdrn:finn:user:42" gives "42", and "42"
         * stays "42".
         */
        fun extractUserId(sdrnUserId: String): String {
            return sdrnUserId.removePrefix(SDRN_USER_PREFIX)
        }
    }

    override val interceptors: List<Interceptor> get() = trustInterceptors

    override fun baseUrl(): String {
        return AppEnvironment.webServer
    }

    override fun trackingClientId(): String {
        // Only the PRODUCTION environment gets "finn"; every other environment reports "finndev".
        return if (AppEnvironment.environment == AppEnvironment.PRODUCTION) {
            "finn"
        } else {
            "finndev"
        }
    }

    override fun onTrack(jsonObject: JsonObject) {
        // If no provider was cached, the event is dropped and an error is logged.
        pulseTrackerProvider?.track(jsonObject) ?: Log.e(
            "TrustComponentConfig",
            "PulseTrackerProvider is null"
        )
    }
}
