/*
 * An OkHttp interceptor for requests that isAppBackend marks as the app's own backend. It adds
 * auth, device, app-version, session, A/B-test, feature-toggle, NMP and consent headers to those
 * requests before sending them. It then feeds the A/B treatments and feature toggles from the
 * response headers back into the shared ABTesting and FeatureToggles state. Other requests and
 * their responses pass through unchanged. Because later requests send what earlier responses set,
 * the toggle and treatment headers reflect the latest backend reply.
 */
package no.fenrivex.android.networking

import android.os.Build
import no.fenrivex.android.ABTesting
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.androidprivacy.consent.CategoryType
import no.fenrivex.androidprivacy.consent.ConsentStore
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.netcommon.Api
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class GeneralHeaderInterceptor(
    private val userAgent: HttpUserAgent,
    private val loginState: SpidInfo,
    private val flavorTypeProvider: FlavorTypeProvider,
    private val consentStore: ConsentStore
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val builder = request.newBuilder()
        applyAppHeaders(builder, request)
        val response: Response = chain.proceed(builder.build())
        // Checks the original request; headers added to the rebuilt one don't affect this.
        if (request.isAppBackend) {
            // A header missing from the response is passed on as null.
            ABTesting.updateTestTreatments(response.header("Ab-Test-Treatments"))
            ABTesting.updateFinnExperimentTestTreatments(response.header("FINN-Experiment"))
            FeatureToggles.updateFeatureToggles(response.header("Feature-Toggles"))
        }
        return response
    }

    private fun applyAppHeaders(builder: Request.Builder, request: Request) {
        if (request.isAppBackend) {
            // Keeps an Authorization header the caller set itself; otherwise adds the login header
            // only when one exists.
            if (request.header("Authorization") == null) {
                loginState.authenticationHeader.ifPresent {
                    builder.header("Authorization", it)
                }
            }
            // Request.Builder.header replaces any existing value of that name, so from here on
            // caller-set headers with these names are overwritten.
            builder.header("Ab-Test-Device-Id", ABTesting.deviceId)
            builder.header("Feature-Toggles", FeatureToggles.getAvailableFeatures())
            builder.header("Build-Type", AppEnvironment.buildType)
            builder.header("User-Agent", userAgent.toString())
            builder.header(
                "FINN-Device-Info",
                ANDROID + ", " + if (AppEnvironment.isTablet()) "tablet" else "mobile"
            )
            builder.header("VersionCode", AppVersion.versionCode.toString())
            builder.header("Session-Id", SessionInfo.sessionId)
            builder.header("Visitor-Id", SessionInfo.visitorId)
            // The installation id is sent with the same value as the visitor id.
            builder.header("FINN-App-Installation-Id", SessionInfo.visitorId)
            builder.header("x-finn-apps-adinput-version-name", "viewings")
            builder.header("X-FINN-API-Version", "5")
            builder.header("X-FINN-API-Feature", Api.apiFeatures())
            applyNmpHeaders(builder)
            applyConsentHeaders(builder)
        }
    }

    private fun applyNmpHeaders(builder: Request.Builder) {
        builder.header("x-nmp-os-name", ANDROID)
        builder.header("x-nmp-os-version", Build.VERSION.RELEASE)
        builder.header("x-nmp-device", Build.MODEL)
        builder.header("x-nmp-app-brand", flavorTypeProvider.flavor)
        builder.header("x-nmp-app-version-name", AppVersion.versionName)
        builder.header("x-nmp-app-build-number", AppVersion.versionCode.toString())
    }

    private fun applyConsentHeaders(builder: Request.Builder) {
        // No consent headers are sent until a non-empty SourcePoint UUID exists.
        if (consentStore.sourcePointUUID.isNotNullOrEmpty()) {
            consentStore.consents.value.forEach { consent ->
                when (consent.type) {
                    CategoryType.ADVERTISING ->
                        builder.header(CMP_ADVERTISING, if (consent.optIn == true) "1" else "0")
                    CategoryType.ANALYTICS ->
                        builder.header(CMP_ANALYTICS, if (consent.optIn == true) "1" else "0")
                    CategoryType.MARKETING ->
                        builder.header(CMP_MARKETING, if (consent.optIn == true) "1" else "0")
                    CategoryType.PERSONALISATION ->
                        builder.header(CMP_PERSONALIZATION, if (consent.optIn == true) "1" else "0")
                    else -> {
                        // consent category unknown
                    }
                }
            }
        }
    }

    /**
     * Header names for consent categories and the OS name shared by two headers.
     */
    companion object {

        const val CMP_ADVERTISING = "CMP-Advertising"
        const val CMP_ANALYTICS = "CMP-Analytics"
        const val CMP_MARKETING = "CMP-Marketing"
        const val CMP_PERSONALIZATION = "CMP-Personalisation"

        const val ANDROID = "Android"
    }
}
