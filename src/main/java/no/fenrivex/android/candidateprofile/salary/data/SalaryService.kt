/*
 * Declares the Retrofit endpoints behind SalaryRepository: one GET to the structured-title
 * autocomplete and five POSTs to the same GraphQL path. Each POST body is the JSON text
 * SalaryRepository already built, and only the declared return type decides how the shared
 * endpoint's answer is parsed.
 */
package no.fenrivex.android.candidateprofile.salary.data

import arrow.core.Either

import no.fenrivex.android.candidateprofile.data.CandidateProfileService.Companion.AUTOCOMPLETE_PATH
import no.fenrivex.android.candidateprofile.data.CandidateProfileService.Companion.GRAPHQL_PATH
import no.fenrivex.android.candidateprofile.data.JobProfileDetails

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The salary comparison calls of the job profile API: the profile's employments, structured titles
 * and salaries.
 */
interface SalaryService {
    /**
     * The title is sent URL-encoded as the query parameter named query.
     */
    @GET("$AUTOCOMPLETE_PATH/structuredtitles")
    suspend fun getJobTitleSuggestions(@Query("query") title: String): Response<JobTitleSuggestions>

    /**
     * The header marks the prebuilt string body as JSON; each GraphQL call repeats it.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun updateStructuredTitle(@Body query: String): Response<UpdateStructuredTitleResponse>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getProfileData(@Body query: String): Either<Throwable, JobProfileDetails>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun deleteEmploymentSalary(@Body query: String): Either<Throwable, DeleteEmploymentSalaryResponse>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun saveEmployment(@Body query: String): Either<Throwable, SaveEmploymentResponse>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getSalaryStatistics(@Body query: String): Either<Throwable, SalaryStatisticsResponse>
}
