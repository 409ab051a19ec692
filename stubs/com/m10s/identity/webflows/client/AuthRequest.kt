// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK:
// there is no sign-in service behind it, so no user is ever logged in and every login attempt fails.
package com.m10s.identity.webflows.client

/** Options for one login. */
data class AuthRequest(
    val mfaType: MfaType? = null,
)
