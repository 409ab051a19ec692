/*
 * Profile area states: loading, error, or a loaded profile with its verified and tooltip flags.
 */
package no.fenrivex.mypage

import no.fenrivex.userdata.UserProfileData

sealed class MyPageProfileState {
    data object Loading : MyPageProfileState()

    data object Error : MyPageProfileState()

    class Profile(
        val profile: UserProfileData,
        val isVerified: Boolean,
        val showTooltip: Boolean
    ) : MyPageProfileState()
}
