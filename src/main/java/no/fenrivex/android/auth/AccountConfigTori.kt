package no.fenrivex.android.auth

import com.m10s.identity.webflows.client.Environment

/**
 * Login settings for the tori flavor. The client ids registered with the sign-in service are not
 * part of this tree; these name the app and its redirect scheme.
 */
class AccountConfigTori : AccountConfig {
    override val clientId: String = "nmp-android-tori"
    override val clientIdPre: String = "nmp-android-tori-pre"
    override val redirectUri: String = "nmp.tori.login://login"
    override val redirectUriPre: String = "nmp.tori.login.pre://login"
    override val environment: Environment = Environment.PRO_FINLAND
    override val environmentPre: Environment = Environment.PRE
    override val spidServerClientId: String = "nmp-server-tori"
    override val spidServerClientIdPre: String = "nmp-server-tori-pre"
}
