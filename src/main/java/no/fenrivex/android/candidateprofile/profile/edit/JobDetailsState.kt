/*
 * Holds the editable fields of one job entry, such as title, company, dates and skills.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentType

/**
 * Every field is nullable, so an empty or partly filled entry can be represented.
 */
data class JobDetailsState(
    val jobTitle: String?,
    val company: String?,
    val employmentType: EmploymentType?,
    val description: String?,
    val location: String?,
    val id: Long?,
    val from: String?,
    val to: String?,
    val isCurrent: Boolean?,
    val skills: List<ChipItem>?
)
