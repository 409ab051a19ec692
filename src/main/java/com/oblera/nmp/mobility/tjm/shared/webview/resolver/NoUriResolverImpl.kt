package com.oblera.nmp.mobility.tjm.shared.webview.resolver

import android.net.Uri

/**
 * [UriResolver] that resolves nothing: every uri is reported as [ResolveResult.Unknown]
 * and platform queries are left untouched.
 */
object NoUriResolverImpl : UriResolver {
    override fun resolveUri(uri: Uri): ResolveResult {
        return ResolveResult.Unknown(uri)
    }

    /**
     * Both query methods return the given uri unchanged, so nothing is added or stripped.
     */
    override fun addPlatformQuery(uri: Uri): Uri {
        return uri
    }

    override fun removePlatformQuery(uri: Uri): Uri {
        return uri
    }
}
