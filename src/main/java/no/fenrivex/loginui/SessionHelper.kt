package no.fenrivex.loginui

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Static access to the [Session] from Koin, for views and composables that have no injection.
 */
object SessionHelper : KoinComponent {
    fun showLoginDialog(context: Context, callback: (() -> Unit)? = null) {
        get<Session>().showLoginDialog(context, callback)
    }
}
