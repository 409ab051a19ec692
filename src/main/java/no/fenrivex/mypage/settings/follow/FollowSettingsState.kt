package no.fenrivex.mypage.settings.follow

/**
 * The follow settings: whether others may follow the user, whether it is still loading, and
 * whether an error is to be shown.
 */
data class FollowSettingsState(
    val isDataLoading: Boolean = false,
    val selectionsState: Boolean = true,
    val error: Boolean = false,
)
