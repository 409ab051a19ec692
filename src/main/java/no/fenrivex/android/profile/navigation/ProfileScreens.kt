/*
 * Lists the profile screens a navigator can open, each destination carrying what its screen needs;
 * VerifyUser can be opened without a payload, which then defaults to null.
 */
package no.fenrivex.android.profile.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.profile.verifieduser.OpenContactVerifyUserPayload

sealed interface ProfileScreens : NavigationDestination {
    data class UserPublicProfile(val userFinnSdrn: String) : ProfileScreens
    data class VerifyUser(val payload: OpenContactVerifyUserPayload? = null) : ProfileScreens

    data class SendTextToTrust(val tradeToken: String, val otherUserName: String?) : ProfileScreens

    data class PublicFeedbackList(val userFinnSdrn: String) : ProfileScreens
}
