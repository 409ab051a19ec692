package no.fenrivex.android.candidateprofile.jobprofile

/**
 * Where the job profile page sends the user: back out, or to the work situation step when there
 * is no active profile.
 */
sealed interface NavigationEvent {
    data object NavigateBack : NavigationEvent
    data object NavigateToWorkSituation : NavigationEvent
}
