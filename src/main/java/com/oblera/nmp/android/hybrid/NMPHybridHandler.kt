/*
 * Connects the hybrid web layer to the app: it supplies the request headers, the app version plus
 * an optional consent string, and decides where each URL goes. handleUrl tries the login pages
 * first, then the app navigator. After that, URLs on the app's own domain get an asynchronous HEAD
 * check for the hybrid-support header, and every other URL opens externally. Auth, consent,
 * session and HTTP client come from Koin when the handler is constructed.
 */
package com.oblera.nmp.android.hybrid

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.example.hybrid.HybridHandler
import com.example.hybrid.HybridReceiver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.headRequest
import no.fenrivex.android.networking.isOurDomain
import no.fenrivex.androidprivacy.consent.CategoryType
import no.fenrivex.androidprivacy.consent.ConsentStore
import no.fenrivex.loginui.Session
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NMPHybridHandler (
    val context: Context,
    receivers: List<HybridReceiver>
): HybridHandler(receivers), KoinComponent {

    /**
     * Koin resolves each of these with get() when the handler is constructed, so all four types
     * must have Koin definitions.
     */
    private val auth: Auth = get()
    private val consentStore: ConsentStore = get()
    private val session: Session = get()
    private val okHttpClient: OkHttpClient = get()

    override fun getHeaders(): Map<String, String> {
        // With an empty consent store, getConsents returns null, so only the app-id header is
        // sent.
        return mutableMapOf(
            "x-podium-app-id" to AppVersion.getVersionName()
        ).apply {
            val consent = getConsents()
            if (consent != null) {
                put("x-podium-consent", consent)
            }
        }
    }

    @SuppressLint("RxLeakedSubscription", "CheckResult")
    override fun handleUrl(url: String): Boolean {
        val context: Context = this.context
        val uri = Uri.parse(url)

        if (uri.handleLogin()) {
            return true
        }

        val logged = getNavigator(context).withUri(context, uri, false)
        if (logged) {
            return true
        }

        // The HEAD request runs on the io scheduler and its result is handled on the main thread.
        // handleUrl has already returned true by then. A failed request falls back to an external
        // link.
        if (url.isOurDomain()) {
            // Pages that announce hybrid support are shown in-app, everything else opens externally
            rxSingle(Dispatchers.Unconfined) {
                hasHybridHeader(url)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it) {
                        getNavigator(context).set(
                            context,
                            GlobalScreens.HybridScreen(url)
                        )
                    } else {
                        auth.openExternalLink(this.context, url)
                    }
                }, {
                    auth.openExternalLink(this.context, url)
                })
        } else {
            auth.openExternalLink(this.context, url)
        }
        return true
    }

    /**
     * This is true when the HEAD response carries the HYBRID header with any value, even an empty
     * one.
     */
    private fun hasHybridHeader(urlString: String) =
        urlString.headRequest(okHttpClient).header(
            HYBRID
        ) != null

    private fun Uri.handleLogin(): Boolean = run {
        val loginUrl = Uri.parse(AppEnvironment.webServer)
        // The URI matches only when its host equals the web server's host and its path is exactly
        // one of LOGIN_PATHS. For example, "/auth/login/" with a trailing slash does not match.
        val matches = host == (loginUrl.host ?: "") && (path in LOGIN_PATHS)

        if (matches) {
            // A missing redirectUrl becomes "". The isEmpty check below then sends it to a
            // HybridScreen with an empty URL rather than to an external link.
            val redirectUrl = (getQueryParameter(LOGIN_REDIRECT) ?: "")
            session.showLoginDialog(context) {
                // Navigate shortly after login so the dialog has time to close
                Handler(Looper.getMainLooper()).postDelayed({
                    if (redirectUrl.isEmpty() || redirectUrl.isOurDomain()) {
                        getNavigator(context).set(
                            context,
                            GlobalScreens.HybridScreen(redirectUrl)
                        )
                    } else {
                        auth.openExternalLink(context, redirectUrl)
                    }
                }, 100)
            }
        }

        matches
    }

    /**
     * For example, advertising opted in and analytics with optIn null gives
     * "source=cmp;CMP-Advertising=1;CMP-Analytics=0". Only the first entry decides the source: a
     * null optIn there gives "default". Any optIn that is not true is written as "0".
     */
    private fun getConsents(): String? {
        return if (consentStore.consents.value.isEmpty()) {
            null
        } else {
            val source =
                if (consentStore.consents.value.firstOrNull()?.optIn == null) "default" else "cmp"
            val consents = consentStore.consents.value
                .map { purpose ->
                    val name = when (purpose.type) {
                        CategoryType.ADVERTISING -> "CMP-Advertising"
                        CategoryType.ANALYTICS -> "CMP-Analytics"
                        CategoryType.MARKETING -> "CMP-Marketing"
                        CategoryType.PERSONALISATION -> "CMP-Personalisation"
                    }

                    val granted = if (purpose.optIn == true) "1" else "0"

                    name to granted
                }
                .joinToString(";") { (category, decision) ->
                    "$category=$decision"
                }
            "source=$source;$consents"
        }
    }

    companion object {
        const val LOGIN_REDIRECT = "redirectUrl"
        const val HYBRID = "x-podium-hybrid-support"
        /**
         * The paths are compared as exact strings against Uri.path in handleLogin.
         */
        val LOGIN_PATHS = listOf("/auth/app-login","/auth/login")
    }
}
