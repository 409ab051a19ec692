package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.jobapply.data.JobApplyRepository
import no.fenrivex.jobapply.data.model.responses.CheckUploadedFilesExistenceModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Checks that uploaded files arrived at the backend.
 */
class GetCheckUploadedFilesExistenceUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * The dollar signs are literal, so the GraphQL variable names are not read as Kotlin
     * templates.
     */
    private val query = """
            query CheckUploadedFilesExistence(${'$'}fileIds: [String!]!) {
                checkUploadedFilesExistence(fileIds: ${'$'}fileIds) {
                    fileId
                    exists
                }
            }
    """

    suspend operator fun invoke(fileIds: List<String>): Result<List<CheckUploadedFilesExistenceModel>?> {
        val postData = JSONObject()
        postData.put("query", query)
        postData.put("variables", JSONObject().apply {
            put("fileIds", JSONArray(fileIds))
        })
        // Errors are logged and returned as a failure; a missing body or data gives success with
        // null.
        return try {
            Result.success(repository.checkUploadedFilesExistence(postData.toString()).body()?.data?.checkUploadedFilesExistence)
        } catch (e: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error checking uploaded files $fileIds: $e"))
            Result.failure(e)
        }
    }
}
