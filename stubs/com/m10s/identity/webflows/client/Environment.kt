// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK:
// its sign-in service is the backend stand-in's (stubs/backend/SignInRoutes.kt).
package com.m10s.identity.webflows.client

/** The sign-in service's environments the app picks from. */
enum class Environment {
    PRE,
    PRO_NORWAY,
    PRO_SWEDEN,
    PRO_DENMARK,
    PRO_FINLAND,
}
