package no.fenrivex.android.candidateprofile.salary.data

import arrow.core.Either

import no.fenrivex.android.candidateprofile.data.JobProfileDetails

import org.json.JSONObject

import retrofit2.Response

/**
 * Builds the GraphQL documents of the salary comparison and sends them as {"query": ...}. Free
 * text goes through JSONObject.quote; ids go in bare.
 */
class SalaryRepository(private val salaryService: SalaryService) {

    suspend fun getJobTitleSuggestions(title: String): Response<JobTitleSuggestions> =
        salaryService.getJobTitleSuggestions(title)

    suspend fun updateStructuredTitle(structuredTitle: String, id: Long): Response<UpdateStructuredTitleResponse> =
        salaryService.updateStructuredTitle(
            queryString(
                """mutation {
                  updateEmploymentStructuredTitle(employmentId: $id, structuredTitle: ${JSONObject.quote(structuredTitle)}) {
                    id
                    title
                    structuredTitle
                  }
                }"""
            )
        )

    /**
     * The employments of the profile, with their salaries.
     */
    suspend fun getProfileData(): Either<Throwable, JobProfileDetails> =
        salaryService.getProfileData(
            queryString(
                """{
                  profile {
                    employments {
                      id
                      title
                      structuredTitle
                      company
                      location
                      sector
                      isCurrent
                      from
                      to
                      salary { amount { total } experienceInYears }
                    }
                    profileStatus { id name }
                  }
                }"""
            )
        )

    suspend fun deleteEmploymentSalary(id: Long): Either<Throwable, DeleteEmploymentSalaryResponse> =
        salaryService.deleteEmploymentSalary(
            queryString(
                """mutation {
                  deleteEmploymentSalary(employmentId: $id) {
                    id
                  }
                }"""
            )
        )

    private fun queryString(query: String): String = JSONObject().put(QUERY_KEY, query).toString()

    companion object {
        const val QUERY_KEY = "query"
    }
}
