package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.jobapply.data.JobApplyRepository
import no.fenrivex.jobapply.data.model.responses.GetUploadUrlData
import org.json.JSONObject

/**
 * Asks where to upload a new attachment; the answer holds the new file's id and the upload URL.
 */
class GetUploadUrlUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * The dollar signs are literal, so the GraphQL variable names are not read as Kotlin
     * templates.
     */
    private val query = """
            mutation GenerateUploadUrl(${'$'}adId: String!, ${'$'}mediaType: String!, ${'$'}filename: String!) {
                generateUploadUrl(adId: ${'$'}adId, mediaType: ${'$'}mediaType, filename: ${'$'}filename) {
                    fileId
                    uploadUrl { url method headers }
                }
            }
    """

    suspend operator fun invoke(adId: String, mediaType: String, filename: String): Result<GetUploadUrlData?> {
        val postData = JSONObject()
        postData.put("query", query)
        postData.put("variables", JSONObject().apply {
            put("adId", adId)
            put("mediaType", mediaType)
            put("filename", filename)
        })
        // Errors are logged and returned as a failure; a missing body or data gives success with
        // null.
        return try {
            Result.success(repository.getUploadUrl(postData.toString()).body()?.data)
        } catch (e: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error getting upload url for ad (id = $adId): $e"))
            Result.failure(e)
        }
    }
}
