/*
 * Lists the states my page can render: loading, a loaded profile with its verified flag, a profile
 * error and logged out. Because the class is sealed, a when over it can be exhaustive.
 */
package no.fenrivex.mypage

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.userdata.UserProfileData

@StabilityInferred(parameters = 0)
sealed class MyPageViewModel {
    @StabilityInferred(parameters = 0)
    object LoadingState: MyPageViewModel()

    @StabilityInferred(parameters = 0)
    class ProfileState(val profile: UserProfileData, val isVerified: Boolean): MyPageViewModel()

    @StabilityInferred(parameters = 0)
    object ProfileErrorState: MyPageViewModel()

    @StabilityInferred(parameters = 0)
    object LoggedOutState: MyPageViewModel()
}
