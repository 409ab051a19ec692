/*
 * Screen state: a web view showing a URL, or an error.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

sealed interface WebViewModelUI {
    data class WebView(val initialUrl: String) : WebViewModelUI
    data object Error : WebViewModelUI
}
