package no.fenrivex.android.candidateprofile.salary.employment

import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.salary.data.Gender

/**
 * The employment the salary is given for, as edited on the salary employment screen.
 */
data class SalaryEmploymentState(
    val title: Title = Title(),
    val company: Company = Company(),
    val location: Location = Location(),
    val sector: EmploymentSector = EmploymentSector.PRIVATE,
    val gender: Gender = Gender.UNKNOWN,
)
