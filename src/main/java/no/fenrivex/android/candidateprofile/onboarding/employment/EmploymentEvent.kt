package no.fenrivex.android.candidateprofile.onboarding.employment

/**
 * What the user does on the last employment step.
 */
sealed interface EmploymentEvent {
    data class TitleChanged(val title: String) : EmploymentEvent
    data class CompanyChanged(val company: String) : EmploymentEvent
    data object Submit : EmploymentEvent
}
