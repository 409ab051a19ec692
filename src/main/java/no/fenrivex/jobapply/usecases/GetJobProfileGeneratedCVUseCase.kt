package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.jobapply.data.JobApplyRepository
import no.fenrivex.jobapply.data.model.responses.CVFetchData
import org.json.JSONObject

/**
 * Fetches a CV generated from the job profile, ready to attach to this ad.
 */
class GetJobProfileGeneratedCVUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * The dollar signs are literal, so the GraphQL variable names are not read as Kotlin
     * templates.
     */
    private val query = """
            query FetchUrlToAttachJobProfileGeneratedCv(${'$'}adId: String!) {
                fetchUrlToAttachJobProfileGeneratedCv(adId: ${'$'}adId) {
                    fileId
                    fileName
                    downloadUrl { url method headers }
                }
            }
    """

    suspend operator fun invoke(adId: String): Result<CVFetchData?> {
        val postData = JSONObject()
        postData.put("query", query)
        postData.put("variables", JSONObject().apply {
            put("adId", adId)
        })
        // Errors are logged and returned as a failure; a missing body or data gives success with
        // null.
        return try {
            Result.success(repository.getJobProfileGeneratedCV(postData.toString()).body()?.data?.generatedCVFetchData)
        } catch (e: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error getting generated job profile CV for ad (id = $adId): $e"))
            Result.failure(e)
        }
    }
}
