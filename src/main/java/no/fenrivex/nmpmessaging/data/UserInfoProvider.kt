package no.fenrivex.nmpmessaging.data

import kotlinx.coroutines.flow.Flow

/**
 * The logged-in user as messaging sees it.
 */
interface UserInfoProvider {
    val userIdFlow: Flow<String?>
    val userId: String?
    val isLoggedIn: Boolean
    val authHeader: String
}
