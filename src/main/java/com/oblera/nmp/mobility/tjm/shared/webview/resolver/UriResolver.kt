package com.oblera.nmp.mobility.tjm.shared.webview.resolver

import android.net.Uri

/**
 * Decides what a uri loaded in a TJM web view leads to, and adds or strips the query that tells
 * the web pages they run inside the app.
 */
interface UriResolver {
    fun resolveUri(uri: Uri): ResolveResult

    fun addPlatformQuery(uri: Uri): Uri

    fun removePlatformQuery(uri: Uri): Uri
}
