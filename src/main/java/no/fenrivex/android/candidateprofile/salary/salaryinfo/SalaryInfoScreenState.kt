/*
 * Serializable state of the salary info screen, a job profile id and a job type, which defaults to
 * FULL_TIME.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType

data class SalaryInfoScreenState(
    @JsonProperty val id: Long,
    @JsonProperty val jobType: JobType = JobType.FULL_TIME,
)
