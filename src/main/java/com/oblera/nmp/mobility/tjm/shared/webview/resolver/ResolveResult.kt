/*
 * Models the outcome of resolving a uri: unrecognised, opened in a web view, or a navigation
 * direction that may require login.
 */
package com.oblera.nmp.mobility.tjm.shared.webview.resolver

import android.net.Uri
import androidx.navigation.NavDirections

sealed interface ResolveResult {
    data class Unknown(val uri: Uri) : ResolveResult
    data class WebView(val uri: Uri) : ResolveResult

    data class Direction(
        val direction: NavDirections,
        val requiresLogin: Boolean = false,
    ) : ResolveResult
}
