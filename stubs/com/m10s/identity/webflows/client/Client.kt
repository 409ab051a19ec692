// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK:
// there is no sign-in service behind it, so no user is ever logged in and every login attempt fails.
package com.m10s.identity.webflows.client

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.m10s.identity.webflows.user.User
import okhttp3.OkHttpClient

/**
 * The login client. There is no stored session to resume, no login page to open (launchAuth throws
 * ActivityNotFoundException, as when nothing can show the page), and an authentication response never holds a user.
 */
class Client(
    context: Context,
    val configuration: ClientConfiguration,
    httpClient: OkHttpClient,
) {
    fun resumeLastLoggedInUser(callback: (Result<User?>) -> Unit) {
        callback(Result.success(null))
    }

    fun launchAuth(context: Context, state: String?, authRequest: AuthRequest? = null) {
        throw ActivityNotFoundException("No sign-in service")
    }

    fun handleAuthenticationResponse(intent: Intent, callback: (Result<User>) -> Unit) {
        callback(Result.failure(IllegalStateException("No sign-in service: no session")))
    }
}
