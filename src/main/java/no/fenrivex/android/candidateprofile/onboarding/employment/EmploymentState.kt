package no.fenrivex.android.candidateprofile.onboarding.employment

/**
 * The last employment step of onboarding: title and employer.
 */
data class EmploymentState(
    val title: Title = Title(),
    val company: Company = Company(),
)
