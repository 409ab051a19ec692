/*
 * Lets code outside a web view ask it to refresh or go back, through callbacks the web view's
 * owner registers. Until a callback is set, refresh does nothing and navigateBack returns false.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

class WebViewController internal constructor() {

    private var refreshCallback: (() -> Unit)? = null
    private var navigateBackCallback: (() -> Boolean)? = null

    var currentUrl: String? = null

    fun refresh() {
        refreshCallback?.invoke()
    }

    fun navigateBack(): Boolean {
        return navigateBackCallback?.invoke() ?: false
    }

    fun setOnRefreshCallback(callback: (() -> Unit)?) {
        this.refreshCallback = callback
    }

    fun setOnNavigateBackCallback(callback: (() -> Boolean)?) {
        this.navigateBackCallback = callback
    }
}
