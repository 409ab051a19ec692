/*
 * Retrofit interface in which every call posts its body to the same GraphQL path; which query or
 * mutation runs is carried in the body, not the URL. The declared response type only tells the
 * converter how to read the reply, while saveDraft and postFeedback keep it unparsed as
 * ResponseBody. Each function suspends, and Response keeps the HTTP status and error body beside
 * the parsed value.
 */
package no.fenrivex.jobapply.data

import no.fenrivex.jobapply.data.model.responses.GetAllAdInfoResponse
import no.fenrivex.jobapply.data.model.responses.GetCheckUploadedFilesExistenceResponse
import no.fenrivex.jobapply.data.model.responses.GetJobProfileGeneratedCVResponse
import no.fenrivex.jobapply.data.model.responses.GetJobProfileUploadedCVResponse
import no.fenrivex.jobapply.data.model.responses.GetUploadUrlResponse
import no.fenrivex.jobapply.data.model.responses.PostAdJobApplyResponse
import no.fenrivex.jobapply.data.model.responses.GetAiApplicationLetterResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The job apply GraphQL API on the gateway. Every call posts one JSON body {"query", "variables"}.
 */
interface JobApplyService {
    /**
     * The relative path, with no leading slash, resolves against the base URL of the Retrofit
     * instance that creates the service.
     */
    @POST(GRAPHQL_PATH)
    suspend fun getAllAdInfo(@Body body: RequestBody): Response<GetAllAdInfoResponse>

    @POST(GRAPHQL_PATH)
    suspend fun getUploadUrl(@Body body: RequestBody): Response<GetUploadUrlResponse>

    /**
     * Answers whether uploaded files reached the backend.
     */
    @POST(GRAPHQL_PATH)
    suspend fun checkUploadedFilesExistence(@Body body: RequestBody): Response<GetCheckUploadedFilesExistenceResponse>

    @POST(GRAPHQL_PATH)
    suspend fun getJobProfileUploadedCV(@Body body: RequestBody): Response<GetJobProfileUploadedCVResponse>

    @POST(GRAPHQL_PATH)
    suspend fun getJobProfileGeneratedCV(@Body body: RequestBody): Response<GetJobProfileGeneratedCVResponse>

    @POST(GRAPHQL_PATH)
    suspend fun getAiApplicationLetter(@Body body: RequestBody): Response<GetAiApplicationLetterResponse>

    /**
     * The apply mutation; its reply parses into PostAdJobApplyResponse.
     */
    @POST(GRAPHQL_PATH)
    suspend fun apply(@Body body: RequestBody): Response<PostAdJobApplyResponse>

    /**
     * ResponseBody leaves the reply unparsed, for callers that do not read a typed result.
     */
    @POST(GRAPHQL_PATH)
    suspend fun saveDraft(@Body body: RequestBody): Response<ResponseBody>

    /**
     * Feedback reply is also left unparsed.
     */
    @POST(GRAPHQL_PATH)
    suspend fun postFeedback(@Body body: RequestBody): Response<ResponseBody>

    companion object {
        // Must be a compile-time constant to be used as an annotation argument in @POST.
        const val GRAPHQL_PATH = "job-apply/graphql"
    }
}
