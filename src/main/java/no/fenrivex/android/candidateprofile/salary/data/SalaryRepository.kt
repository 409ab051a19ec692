/*
 * Turns each salary comparison action into a GraphQL document in a raw string, wraps it with
 * queryString and hands it to SalaryService. Two calls return a Retrofit Response and leave the
 * status check to the caller; the rest return the service's Either unchanged. Only the fields a
 * query selects are filled in its response type, so a new field needs both the query text and the
 * response class changed. saveEmploymentSalary aliases its result as updateEmployment so that its
 * answer parses as SaveEmploymentResponse.
 */
package no.fenrivex.android.candidateprofile.salary.data

import arrow.core.Either

import no.fenrivex.android.candidateprofile.data.JobProfileDetails
import no.fenrivex.android.candidateprofile.data.LastEmployment

import org.json.JSONObject

import retrofit2.Response

/**
 * Builds the GraphQL documents of the salary comparison and sends them as {"query": ...}. Free
 * text goes through JSONObject.quote; ids go in bare.
 */
class SalaryRepository(private val salaryService: SalaryService) {

    /**
     * A plain GET with the title as a URL parameter, not GraphQL; an HTTP error status comes back
     * inside the Response rather than as an exception.
     */
    suspend fun getJobTitleSuggestions(title: String): Response<JobTitleSuggestions> =
        salaryService.getJobTitleSuggestions(title)

    /**
     * Only id, title and structuredTitle are selected, so the parsed employment has just those
     * from the server.
     */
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

    /**
     * Only the employment id is selected, which is all DeleteEmploymentSalaryResponse reads.
     */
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

    /**
     * Adds the employment when it has no id, else updates it. The answer lists the profile's
     * employments after the change.
     */
    suspend fun saveEmployment(employment: LastEmployment): Either<Throwable, SaveEmploymentResponse> {
        // Example: id null gives addEmployment with no id field; id 42 gives updateEmployment with
        // "id: 42, " placed before title.
        val mutation = if (employment.id == null) "addEmployment" else "updateEmployment"
        // The trailing comma and space let the id sit directly in front of title.
        val id = employment.id?.let { "id: $it, " }.orEmpty()
        // A null title, company or location is sent as an empty string, the sector goes in
        // unquoted as its string form, and isCurrent is always true.
        return salaryService.saveEmployment(
            queryString(
                """mutation {
                  $mutation(input: { ${id}title: ${JSONObject.quote(employment.title.orEmpty())}, company: ${JSONObject.quote(employment.company.orEmpty())}, location: ${JSONObject.quote(employment.location.orEmpty())}, sector: ${employment.sector}, isCurrent: true }) {
                    employments {
                      id
                      title
                      structuredTitle
                      company
                    }
                  }
                }"""
            )
        )
    }

    /**
     * Saves the salary of one employment. Amounts are whole kroner per year.
     */
    suspend fun saveEmploymentSalary(
        employmentId: Long,
        baseSalary: Int,
        bonus: Int,
        employmentRate: Int,
        hasResponsibility: Boolean,
        experienceInYears: Int,
    ): Either<Throwable, SaveEmploymentResponse> =
        salaryService.saveEmployment(
            queryString(
                """mutation {
                  updateEmployment: saveEmploymentSalary(employmentId: $employmentId, input: { baseSalary: $baseSalary, bonus: $bonus, employmentRate: $employmentRate, hasLeadershipResponsibility: $hasResponsibility, experienceInYears: $experienceInYears }) {
                    employments {
                      id
                      salary { amount { total } experienceInYears }
                    }
                  }
                }"""
            )
        )

    /**
     * Salary statistics for a structured job title, narrowed by the selected filter ids.
     */
    suspend fun getSalaryStatistics(title: String, filterIds: List<String>): Either<Throwable, SalaryStatisticsResponse> =
        salaryService.getSalaryStatistics(
            queryString(
                """{
                  salaryStatistics(structuredTitle: ${JSONObject.quote(title)}, filters: [${filterIds.joinToString(",") { JSONObject.quote(it) }}]) {
                    title
                    statistic { average median lowerQuartile upperQuartile }
                    dataQuality
                    alternativeTitles { title }
                    exploreTitles
                  }
                }"""
            )
        )

    /**
     * JSONObject escapes the quotes and line breaks of the GraphQL text, so every body is one JSON
     * object with the document under this key.
     */
    private fun queryString(query: String): String = JSONObject().put(QUERY_KEY, query).toString()

    companion object {
        const val QUERY_KEY = "query"
    }
}
