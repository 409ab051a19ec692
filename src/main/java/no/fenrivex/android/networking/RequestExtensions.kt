package no.fenrivex.android.networking

import android.net.Uri

import com.google.common.net.InternetDomainName

import no.fenrivex.android.AppEnvironment

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Whether the request goes to the app's own backend (the api or the gateway server).
 */
fun Request.isAppBackend(): Boolean {
    val host = url.host
    return host == AppEnvironment.apiServer.toHttpUrlOrNull()?.host ||
        host == AppEnvironment.gwServer.toHttpUrlOrNull()?.host
}

val Request.isAppBackend: Boolean
    @JvmName("isAppBackendValue") get() = isAppBackend()

/**
 * Whether this url belongs to the app's web site (any host under the web server's domain).
 */
fun String.isOurDomain(): Boolean {
    val host = Uri.parse(this).host ?: return false
    val webHost = Uri.parse(AppEnvironment.webServer).host ?: return false
    // The web server's own host is ours, also where it is an address (the backend stand-in's, where its setting points there).
    if (host == webHost) return true
    return try {
        InternetDomainName.from(host).topPrivateDomain() == InternetDomainName.from(webHost).topPrivateDomain()
    } catch (e: IllegalArgumentException) {
        false
    } catch (e: IllegalStateException) {
        false
    }
}

/**
 * Sends a HEAD request for this url and returns the response (its body is empty). Blocks, so call
 * it off the main thread.
 */
fun String.headRequest(okHttpClient: OkHttpClient): Response {
    val request = Request.Builder().url(this).head().build()
    return okHttpClient.newCall(request).execute().use { it }
}
