/*
 * One-off navigation requests the web view screen emits: go back, follow a direction, open a
 * custom tab, open an unknown link, or log in.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

import android.net.Uri
import androidx.navigation.NavDirections

sealed interface WebViewEventUI {
    data object NavigateBack : WebViewEventUI
    data class NavigateDirection(val direction: NavDirections) : WebViewEventUI
    data class OpenCustomTabs(val uri: Uri) : WebViewEventUI
    data class NavigateUnknown(val deeplink: Uri, val authenticatedUri: Uri) : WebViewEventUI
    data object PerformLogin : WebViewEventUI
}
