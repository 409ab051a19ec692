package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

/**
 * Where the title check goes next: on to the employment's job type, or back.
 */
sealed interface TitleNavigationEvent {
    data class Proceed(val id: Long) : TitleNavigationEvent
    data object GoBack : TitleNavigationEvent
}
