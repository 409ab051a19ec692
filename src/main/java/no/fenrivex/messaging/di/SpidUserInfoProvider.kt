/*
 * Adapts SpidInfo to UserInfoProvider. SpidInfo is resolved once from the given scope, each getter
 * then reads it live, and a missing auth header becomes an empty string.
 */
package no.fenrivex.messaging.di

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.UserInfoProvider

import org.koin.core.scope.Scope

class SpidUserInfoProvider(scope: Scope) : UserInfoProvider {
    val spidInfo: SpidInfo = scope.get()
    /**
     * Built anew on each read, this flow emits the current id once and does not follow later
     * changes.
     */
    override val userIdFlow: Flow<String?>
        get() = flowOf(spidInfo.finnUserId.toString())
    override val userId: String?
        get() = spidInfo.finnUserId.toString()
    override val isLoggedIn: Boolean
        get() = spidInfo.isLoggedIn
    override val authHeader: String
        get() = spidInfo.authenticationHeader.orElse("")
}
