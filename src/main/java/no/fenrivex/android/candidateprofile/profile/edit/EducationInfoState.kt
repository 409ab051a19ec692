package no.fenrivex.android.candidateprofile.profile.edit

/**
 * One education as edited in the education sheet. Every field is nullable, so readers must
 * handle any value being absent.
 */
data class EducationInfoState(
    val id: Int?,
    val educationLevel: Long?,
    val school: String?,
    val specialisation: String?,
    val from: String?,
    val to: String?,
    val isCurrent: Boolean?
)
