/*
 * Holds production and pre-production values for the client ID, redirect URI, identity environment
 * and server client ID; each getter returns the production value when isProd is true and the
 * pre-production value otherwise.
 */
package no.fenrivex.android.auth

import com.m10s.identity.webflows.client.Environment

interface AccountConfig{
    val clientId: String
    val clientIdPre:String
    fun getClientId(isProd: Boolean) = if (isProd) clientId else clientIdPre
    val redirectUri:String
    val redirectUriPre:String
    fun getRedirectUri(isProd: Boolean) = if (isProd) redirectUri else redirectUriPre
    val environment:Environment
    val environmentPre:Environment
    fun getEnvironment(isProd: Boolean) = if(isProd) environment else environmentPre
    val spidServerClientId:String
    val spidServerClientIdPre:String
    fun getSpidServerClientId(isProd: Boolean) = if (isProd) spidServerClientId else spidServerClientIdPre
}
