/*
 * Gates actions behind login: requireLogin runs the callback at once when LoginState reports a
 * logged-in user, and otherwise goes through showLoginDialog. showLoginDialog records the attempt
 * with LoginTracking, then starts the account flow only when the device has a network connection
 * and shows a short toast if not.
 */
package no.fenrivex.loginui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.networking.NetworkState
import no.fenrivex.authdata.LoginState

@StabilityInferred(parameters = 0)
class SessionImpl(
    private val loginTracking: LoginTracking,
    private val loginState: LoginState,
) : Session {

    override fun showLoginDialog(context: Context, callback: (() -> Unit)?) {
        // Tracking runs before the connectivity check, so offline attempts are counted too.
        loginTracking.trackLogin()

        if (NetworkState.isConnected(context)) {
            AccountHelper.launchAuth(context) {
                callback?.invoke()
            }
        } else {
            Toast.makeText(
                context,
                context.getString(no.fenrivex.dna.R.string.no_network_try_later),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun requireLogin(context: Context, callback: () -> Unit) {
        when {
            loginState.isLoggedIn() -> callback()
            else -> showLoginDialog(context) {
                // Run the callback on the main thread after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    callback()
                }, 100)
            }
        }
    }
}
