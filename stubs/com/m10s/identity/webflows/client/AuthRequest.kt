// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK:
// its sign-in service is the backend stand-in's (stubs/backend/SignInRoutes.kt).
package com.m10s.identity.webflows.client

/** Options for one login. */
data class AuthRequest(
    val mfaType: MfaType? = null,
)
