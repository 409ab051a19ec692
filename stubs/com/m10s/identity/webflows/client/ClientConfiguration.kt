// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK:
// its sign-in service is the backend stand-in's (stubs/backend/SignInRoutes.kt).
package com.m10s.identity.webflows.client

/** The app's registration with the sign-in service. */
data class ClientConfiguration(
    val environment: Environment,
    val clientId: String,
    val redirectUri: String,
)
