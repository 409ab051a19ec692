package no.fenrivex.android.candidateprofile.marketfront.data

/**
 * Whether the user has an active job profile, and what the front page shows of it.
 */
sealed class UserJobProfileState {
    data object NoJobProfile : UserJobProfileState()

    data class ExistingJobProfile(
        val name: String,
        val lastPositionName: String,
        val lastCompanyName: String,
        val salary: Int?,
        val yearsOfExperience: Int?,
    ) : UserJobProfileState()
}
