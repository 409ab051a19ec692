/*
 * Turns the JSON strings built by the use cases into request bodies and passes each to the
 * JobApplyService call of the same name. Every method returns the service's Retrofit Response
 * unchanged, so callers read the status and parsed body themselves.
 */
package no.fenrivex.jobapply.data

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the GraphQL bodies the use cases build (as JSON text) to JobApplyService.
 */
class JobApplyRepository(private val jobApplyService: JobApplyService) {

    /**
     * Example: a query string becomes a UTF-8 body typed application/json and posted to the
     * GraphQL path.
     */
    suspend fun getAllAdInfo(body: String) = jobApplyService.getAllAdInfo(body.toJsonBody())

    suspend fun getUploadUrl(body: String) = jobApplyService.getUploadUrl(body.toJsonBody())

    suspend fun checkUploadedFilesExistence(body: String) =
        jobApplyService.checkUploadedFilesExistence(body.toJsonBody())

    suspend fun getJobProfileUploadedCV(body: String) = jobApplyService.getJobProfileUploadedCV(body.toJsonBody())

    suspend fun getJobProfileGeneratedCV(body: String) = jobApplyService.getJobProfileGeneratedCV(body.toJsonBody())

    suspend fun getAiApplicationLetter(body: String) = jobApplyService.getAiApplicationLetter(body.toJsonBody())

    /**
     * Sends the finished application; the use case builds the body.
     */
    suspend fun apply(body: String) = jobApplyService.apply(body.toJsonBody())

    suspend fun saveDraft(body: String) = jobApplyService.saveDraft(body.toJsonBody())

    suspend fun postFeedback(body: String) = jobApplyService.postFeedback(body.toJsonBody())

    /**
     * toRequestBody encodes the string as UTF-8 with the given media type.
     */
    private fun String.toJsonBody(): RequestBody = toRequestBody(JSON)

    /**
     * Parsed once when the class loads and shared by every call.
     */
    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
