/*
 * Decides, for each link the guide web view meets, whether the link stays in the view, and keeps
 * the platform query parameter in line with that choice. resolveUri asks isGuideUri, which checks
 * the host and the path. It then adds the parameter or strips it, and both edits go through
 * rebuildQuery.
 */
package com.oblera.nmp.mobility.adinput.smidig.guide

import android.net.Uri
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.ResolveResult
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver

/**
 * [UriResolver] of the car-sale guide: guide pages on the marketplace stay in the web view and are
 * told they run in the app; every other link is handed on as unknown, without that flag.
 */
internal class FinnGuideUriResolver : UriResolver {

    override fun resolveUri(uri: Uri): ResolveResult = if (isGuideUri(uri)) {
        ResolveResult.WebView(addPlatformQuery(uri))
    } else {
        ResolveResult.Unknown(removePlatformQuery(uri))
    }

    /**
     * If the first platform value is already app, the same Uri comes back unchanged and nothing is
     * rebuilt.
     */
    override fun addPlatformQuery(uri: Uri): Uri =
        if (uri.getQueryParameter(QUERY_PLATFORM) == QUERY_PLATFORM_VALUE) {
            uri
        } else {
            // Any other platform value is dropped before app is appended last. For example,
            // ?a=1&platform=web becomes ?a=1&platform=app.
            rebuildQuery(uri, uri.queryParameterNames - QUERY_PLATFORM).appendQueryParameter(QUERY_PLATFORM, QUERY_PLATFORM_VALUE).build()
        }

    /**
     * A Uri with no platform key comes back as is; otherwise the query is rebuilt without that
     * key.
     */
    override fun removePlatformQuery(uri: Uri): Uri =
        if (QUERY_PLATFORM !in uri.queryParameterNames) uri else rebuildQuery(uri, uri.queryParameterNames - QUERY_PLATFORM).build()

    private fun rebuildQuery(uri: Uri, keys: Set<String>): Uri.Builder {
        // clearQuery drops the whole query, so only the keys in the given set are written back.
        val builder = uri.buildUpon().clearQuery()
        // getQueryParameters returns every value of a key, so a repeated key such as ?a=1&a=2
        // keeps both values.
        keys.forEach { key -> uri.getQueryParameters(key).forEach { value -> builder.appendQueryParameter(key, value) } }
        return builder
    }

    private fun isGuideUri(uri: Uri): Boolean {
        // A Uri without a host is never a guide page.
        val host = uri.host ?: return false
        // Matches the host itself or any subdomain, ignoring case. A host such as
        // xmarketplace.example has no dot before the name and does not match.
        val onMarketplace = host.equals(HOST_MARKETPLACE, ignoreCase = true) || host.endsWith(".$HOST_MARKETPLACE", ignoreCase = true)
        // A null path, or one without PATH_GUIDE's trailing slash, is not a guide page.
        return onMarketplace && uri.path?.startsWith(PATH_GUIDE) == true
    }

    private companion object {
        const val HOST_MARKETPLACE = "marketplace.example"
        const val PATH_GUIDE = "/smidig-bilhandel/"
        const val QUERY_PLATFORM = "platform"
        const val QUERY_PLATFORM_VALUE = "app"
    }
}
