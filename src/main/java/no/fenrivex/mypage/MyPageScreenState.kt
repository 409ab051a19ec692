/*
 * Mutable screen state; the value -1 in userProfileResultUserId marks that no profile is cached
 * for a user.
 */
package no.fenrivex.mypage

import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.userdata.UserProfileData

data class MyPageScreenState(
    var scrollPosition: Int = RecyclerView.NO_POSITION,
    var userProfileResultUserId: Long = -1,
    var profile: UserProfileData? = null
)
