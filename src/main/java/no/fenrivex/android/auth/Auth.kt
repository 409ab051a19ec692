/*
 * Opens web links, first turning them into one-time app-login URLs when the user is logged in and
 * the link points at the app's own web server. openExternalLink subscribes to getWebSessionURL and
 * starts a view intent with the result, falling back to the plain link if getting the code fails.
 * The login URL carries a one-time account code plus a Base64 state object that names the redirect
 * target and a flow ID built from version code, user ID and timestamp. The timestamp and version
 * code come from constructor-supplied providers, so they can be replaced.
 */
package no.fenrivex.android.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Locale
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.SpidInfo
import org.json.JSONObject

class Auth(
    private val spidInfo: SpidInfo,
    private val oneTimeAccountCode: OneTimeAccountCode,
    private val timestampProvider: () -> Long = { System.currentTimeMillis() },
    private val versionCodeProvider: () -> Int = { AppVersion.getVersionCode() }
) {

    // The caller owns the returned Disposable, and disposing it before the Single emits means no
    // activity is started.
    fun openExternalLink(context: Context, url: String): Disposable {
        val uri = Uri.parse(url)
        return getWebSessionURL(url, spidInfo.finnUserId, spidInfo.isLoggedIn)
            .subscribe({
                ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }, {
                // Any error from the code lookup still opens the original link, only without
                // login.
                NmpLog.e(this, "Couldn't log the user in, redirecting without logging in", it)
                ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, uri))
            })
    }

    fun getWebSessionURL(url: String, userId: Long, isLoggedIn: Boolean): Single<String> {
        return if (isLoggedIn && Uri.parse(AppEnvironment.webServer).host?.lowercase(Locale.ROOT)
                .orEmpty().let { domain ->
                    val urlDomain = Uri.parse(url).host?.lowercase(Locale.ROOT)
                    urlDomain == domain || urlDomain == domain.removePrefix("www.")
                }
        ) {
            getAppLoginWebUrl(url, userId)
        } else {
            Single.just(url)
        }

    }

    private fun getAppLoginWebUrl(url: String, userId: Long): Single<String> {
        // Errors from getCode pass through to the subscriber unchanged.
        return oneTimeAccountCode.getCode().map { code ->
            val appVersion = versionCodeProvider()
            val timestamp = timestampProvider()
            // The state is encoded URL-safe without line wraps so it can sit in the query string;
            // trailing '=' padding is kept because NO_PADDING is not set.
            val state = JSONObject().also { state ->
                state.put("params", JSONObject().also { params ->
                    params.put("redirect", url)
                    // Both completion and cancellation return to the original link.
                    params.put("cancelRedirect", url)
                })
                // For example, version 123, user 42 and timestamp 5000 give Android_123_42_5000.
                state.put("finnFlowId", "Android_${appVersion}_${userId}_${timestamp}")
            }.toString()
                .toByteArray()
                .let { Base64.encodeToString(it, Base64.NO_WRAP or Base64.URL_SAFE) }

            "${AppEnvironment.webServer}auth/app-login?code=$code&state=$state"
        }
    }


}
