package no.fenrivex.android.networking

import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.ABTesting
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.netcommon.Api
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

private const val OBJECT_PAGE_HEADER_DEBUGGING: String = "OBJECT-PAGE-HEADER-DEBUGGING"

class FinnHeaderInterceptor(
    private val userAgent: HttpUserAgent,
    private val loginState: SpidInfo
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val request = original.newBuilder()
        applyAppHeaders(request, original)

        // When a request carries this header, its value is logged around the call and the header
        // itself is stripped, so it never goes over the network.
        val objectDebugSetting = original.header(OBJECT_PAGE_HEADER_DEBUGGING)
        if (objectDebugSetting != null) {
            NmpLog.d(OBJECT_PAGE_HEADER_DEBUGGING, "request(${original.url}): $objectDebugSetting")
        }

        if (objectDebugSetting != null) {
            request.removeHeader(OBJECT_PAGE_HEADER_DEBUGGING)
        }

        val response = chain.proceed(request.build())

        if (objectDebugSetting != null) {
            NmpLog.d(
                OBJECT_PAGE_HEADER_DEBUGGING,
                "response(${response.request.url} -> ${response.code}): $objectDebugSetting"
            )
        }

        // Treatments and toggles are refreshed from every app-backend response after it arrives;
        // headers from other hosts are ignored.
        if (original.isAppBackend()) {
            ABTesting.updateTestTreatments(response.header("Ab-Test-Treatments"))
            ABTesting.updateFinnExperimentTestTreatments(response.header("FINN-Experiment"))
            FeatureToggles.updateFeatureToggles(response.header("Feature-Toggles"))
        }

        return response
    }

    /**
     * header() replaces any existing value of the same name. Requests not aimed at the app backend
     * pass through unchanged.
     */
    private fun applyAppHeaders(builder: Request.Builder, original: Request) {
        if (original.isAppBackend()) {
            // An Authorization header set by the caller is kept. Otherwise the login header is
            // added only when one is present.
            if (original.header("Authorization") == null) {
                loginState.authenticationHeader.ifPresent { builder.header("Authorization", it) }
            }
            builder.header("Ab-Test-Device-Id", ABTesting.deviceId)

            builder.header("Feature-Toggles", FeatureToggles.getAvailableFeatures())
            builder.header("Build-Type", AppEnvironment.buildType)
            builder.header("User-Agent", userAgent.toString())
            builder.header(
                "FINN-Device-Info",
                "Android, ${if (AppEnvironment.isTablet) "tablet" else "mobile"}"
            )
            builder.header("VersionCode", AppVersion.versionCode.toString())
            builder.header("Session-Id", SessionInfo.sessionId)
            builder.header("Visitor-Id", SessionInfo.visitorId)
            // Carries the same value as Visitor-Id.
            builder.header("FINN-App-Installation-Id", SessionInfo.visitorId)
            builder.header("X-FINN-API-Version", "5")
            builder.header("X-FINN-API-Feature", Api.apiFeatures())
        }
    }
}
