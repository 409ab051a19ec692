package no.fenrivex.android.auth

import com.m10s.identity.webflows.client.Environment

/**
 * Login settings for the blocket flavor. The client ids registered with the sign-in service are not
 * part of this tree; these name the app and its redirect scheme.
 */
class AccountConfigBlocket : AccountConfig {
    override val clientId: String = "nmp-android-blocket"
    override val clientIdPre: String = "nmp-android-blocket-pre"
    override val redirectUri: String = "nmp.blocket.login://login"
    override val redirectUriPre: String = "nmp.blocket.login.pre://login"
    override val environment: Environment = Environment.PRO_SWEDEN
    override val environmentPre: Environment = Environment.PRE
    override val spidServerClientId: String = "nmp-server-blocket"
    override val spidServerClientIdPre: String = "nmp-server-blocket-pre"
}
