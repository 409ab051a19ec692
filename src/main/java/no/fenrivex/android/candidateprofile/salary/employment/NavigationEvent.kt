package no.fenrivex.android.candidateprofile.salary.employment

/**
 * Where the salary employment step goes next: back, to the title check, or straight to the
 * salary when the employment already has a structured title.
 */
sealed interface NavigationEvent {
    data object GoBack : NavigationEvent
    data class ProceedToTitleCheck(val title: String, val id: Long) : NavigationEvent
    data class ProceedToSalary(val id: Long) : NavigationEvent
}
