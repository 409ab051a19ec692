package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

/**
 * The contact details shown and edited in the CV's contact card.
 */
data class PersonalInformationState(
    val fullName: String = "",
    val email: String = "",
    val phone: String = "",
)
