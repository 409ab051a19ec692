// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK: its
// sign-in service is the backend stand-in's (stubs/backend/SignInRoutes.kt).
package com.m10s.identity.webflows.user

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.net.URL

/** A logged-in user of the sign-in service; its calls answer on a background thread. */
class User internal constructor(
    val userId: String,
    val idToken: String,
    private val server: String,
    private val httpClient: OkHttpClient,
    private val onLogout: () -> Unit,
) {
    fun logout() {
        onLogout()
        Thread { runCatching { post(httpClient, "${server}logout", JSONObject().put("id_token", idToken)) } }.start()
    }

    fun oneTimeCode(clientId: String, callback: (Result<String>) -> Unit) {
        Thread {
            callback(runCatching {
                post(httpClient, "${server}code", JSONObject().put("id_token", idToken).put("client_id", clientId)).getString("code")
            })
        }.start()
    }

    fun webSessionUrl(clientId: String, redirectUri: String, state: String?, callback: (Result<URL>) -> Unit) {
        oneTimeCode(clientId) { code ->
            callback(code.map { URL("${server}session?code=$it&redirect_uri=$redirectUri" + (state?.let { s -> "&state=$s" } ?: "")) })
        }
    }

    internal companion object {
        fun post(httpClient: OkHttpClient, url: String, body: JSONObject): JSONObject {
            val request = Request.Builder().url(url).post(body.toString().toRequestBody("application/json".toMediaType())).build()
            httpClient.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                check(response.isSuccessful) { "Sign-in service: ${response.code} $text" }
                return JSONObject(text)
            }
        }
    }
}
