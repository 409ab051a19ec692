package no.fenrivex.android.auth

import com.m10s.identity.webflows.client.Environment

/**
 * Login settings for the dba flavor. The client ids registered with the sign-in service are not
 * part of this tree; these name the app and its redirect scheme.
 */
class AccountConfigDBA : AccountConfig {
    override val clientId: String = "nmp-android-dba"
    override val clientIdPre: String = "nmp-android-dba-pre"
    override val redirectUri: String = "nmp.dba.login://login"
    override val redirectUriPre: String = "nmp.dba.login.pre://login"
    override val environment: Environment = Environment.PRO_DENMARK
    override val environmentPre: Environment = Environment.PRE
    override val spidServerClientId: String = "nmp-server-dba"
    override val spidServerClientIdPre: String = "nmp-server-dba-pre"
}
