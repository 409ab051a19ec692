// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK:
// there is no sign-in service behind it, so no user is ever logged in and every login attempt fails.
package com.m10s.identity.webflows.user

import java.net.URL

/** A logged-in user. Without a sign-in service none is ever made, and each request for one fails. */
class User private constructor(
    val userId: String,
    val idToken: String,
) {
    fun logout() {
    }

    fun oneTimeCode(clientId: String, callback: (Result<String>) -> Unit) {
        callback(Result.failure(IllegalStateException("No sign-in service: no session")))
    }

    fun webSessionUrl(clientId: String, redirectUri: String, state: String?, callback: (Result<URL>) -> Unit) {
        callback(Result.failure(IllegalStateException("No sign-in service: no session")))
    }
}
