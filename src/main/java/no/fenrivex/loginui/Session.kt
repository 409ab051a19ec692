package no.fenrivex.loginui

import android.content.Context

/**
 * Starts the login flow from any screen.
 */
interface Session {
    fun showLoginDialog(context: Context, callback: (() -> Unit)? = null)

    fun requireLogin(context: Context, callback: () -> Unit)
}
