package no.fenrivex.jobapply.data.model

/**
 * The applicant's contact details as sent with a draft or an application.
 */
data class JobGeneralInfoData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String
)
