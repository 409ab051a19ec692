// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK: its
// sign-in service is the backend stand-in's (stubs/backend/SignInRoutes.kt), found by the same setting that points
// the app's hosts at it (nmp.backend); without that setting there is no sign-in service and every login fails.
package com.m10s.identity.webflows.client

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.m10s.identity.webflows.user.User
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The login client: the login page opens in the browser, the service redirects to the app's redirect URI with a
 * code, and the code is exchanged for the user. The user's session is kept in the app's preferences.
 */
class Client(
    context: Context,
    val configuration: ClientConfiguration,
    private val httpClient: OkHttpClient,
) {
    private val server: String? = System.getProperty("nmp.backend")?.let { "${it}signin/" }
    private val store = context.getSharedPreferences("m10s_identity_session", Context.MODE_PRIVATE)

    fun resumeLastLoggedInUser(callback: (Result<User?>) -> Unit) {
        val userId = store.getString("userId", null)
        val idToken = store.getString("idToken", null)
        callback(Result.success(if (server != null && userId != null && idToken != null) user(userId, idToken) else null))
    }

    fun launchAuth(context: Context, state: String?, authRequest: AuthRequest? = null) {
        server ?: throw ActivityNotFoundException("No sign-in service")
        val page = Uri.parse("${server}authorize").buildUpon()
            .appendQueryParameter("client_id", configuration.clientId)
            .appendQueryParameter("redirect_uri", configuration.redirectUri)
            .apply { state?.let { appendQueryParameter("state", it) } }
            .apply { authRequest?.mfaType?.let { appendQueryParameter("mfa", it.name) } }
            .build()
        context.startActivity(Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun handleAuthenticationResponse(intent: Intent, callback: (Result<User>) -> Unit) {
        val code = intent.data?.getQueryParameter("code")
        if (server == null || code == null) {
            callback(Result.failure(IllegalStateException(intent.data?.getQueryParameter("error") ?: "No code in the response")))
            return
        }
        Thread {
            callback(runCatching {
                val answer = User.post(httpClient, "${server}token", JSONObject().put("code", code).put("client_id", configuration.clientId))
                user(answer.getString("user_id"), answer.getString("id_token")).also {
                    store.edit().putString("userId", it.userId).putString("idToken", it.idToken).apply()
                }
            })
        }.start()
    }

    private fun user(userId: String, idToken: String) = User(userId, idToken, server!!, httpClient) {
        store.edit().clear().apply()
    }
}
