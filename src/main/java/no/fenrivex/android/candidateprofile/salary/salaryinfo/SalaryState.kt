/*
 * Holds the salary form's values with defaults, so a fresh SalaryState starts as full-time, with
 * zero experience and no responsibility.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import no.fenrivex.android.candidateprofile.salary.jobtype.JobType

data class SalaryState(
    val baseSalary: BaseSalary = BaseSalary(),
    val employmentRate: EmploymentRate = EmploymentRate(),
    val bonus: Bonus = Bonus(),
    val responsibility: Boolean = false,
    val experience: Float = 0f,
    val jobType: JobType = JobType.FULL_TIME,
)
