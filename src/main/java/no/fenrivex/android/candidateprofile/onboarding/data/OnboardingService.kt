/*
 * Retrofit interface whose five suspend calls all POST a JSON string that the caller has already
 * built to the same GraphQL path. Only the declared response type differs, and it decides how the
 * reply is parsed. OnboardingRepository builds the bodies; each call returns its result as an
 * Either, with failures on the Left.
 */
package no.fenrivex.android.candidateprofile.onboarding.data

import arrow.core.Either

import no.fenrivex.android.candidateprofile.data.CandidateProfileService.Companion.GRAPHQL_PATH
import no.fenrivex.android.candidateprofile.data.JobProfileDetails
import no.fenrivex.android.candidateprofile.data.PersonalDetailsResponse
import no.fenrivex.android.candidateprofile.data.ProfileSettings
import no.fenrivex.android.candidateprofile.data.UpdateSettings

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The job profile GraphQL calls of the onboarding and the job market front page.
 */
interface OnboardingService {
    /**
     * The content type is declared by hand on every call because the body is a finished String,
     * not an object for the converter to turn into JSON.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getJobProfile(@Body query: String): Either<Throwable, JobProfileDetails>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getProfileSettings(@Body query: String): Either<Throwable, ProfileSettings>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun updateEmailSetting(@Body query: String): Either<Throwable, UpdateSettings>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun savePersonalDetails(@Body query: String): Either<Throwable, PersonalDetailsResponse>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun updateWorkSituation(@Body query: String): Either<Throwable, UpdateWorkSituationResponse>
}
