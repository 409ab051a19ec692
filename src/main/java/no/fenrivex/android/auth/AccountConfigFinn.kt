package no.fenrivex.android.auth

import com.m10s.identity.webflows.client.Environment

/**
 * Login settings for the finn flavor. The client ids registered with the sign-in service are not
 * part of this tree; these name the app and its redirect scheme.
 */
class AccountConfigFinn : AccountConfig {
    override val clientId: String = "nmp-android-finn"
    override val clientIdPre: String = "nmp-android-finn-pre"
    override val redirectUri: String = "nmp.finn.login://login"
    override val redirectUriPre: String = "nmp.finn.login.pre://login"
    override val environment: Environment = Environment.PRO_NORWAY
    override val environmentPre: Environment = Environment.PRE
    override val spidServerClientId: String = "nmp-server-finn"
    override val spidServerClientIdPre: String = "nmp-server-finn-pre"
}
