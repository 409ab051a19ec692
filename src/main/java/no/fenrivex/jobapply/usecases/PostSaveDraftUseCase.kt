/*
 * Sends an application draft for one ad as a GraphQL mutation and wraps the outcome in a Result.
 * invoke builds a JSON body from the mutation text and the variables made by generateVariable,
 * then passes the serialized string to repository.saveDraft. The response body becomes the success
 * value. Any exception is logged with the ad id and returned as a failure rather than thrown, so
 * callers must inspect the Result.
 */
package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.jobapply.data.JobApplyRepository
import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.data.model.JobGeneralInfoData
import no.fenrivex.jobapply.data.model.responses.AdAdditionalFormFields
import org.json.JSONObject

class PostSaveDraftUseCase(private val repository: JobApplyRepository, private val nmpLog: NmpLogWrapper) {

    /**
     * Each `${"$"}` yields a literal dollar sign, so GraphQL variable names such as $adId survive
     * Kotlin string templating.
     */
    private val query = """
            mutation SaveDraft(${"$"}adId: String!, ${"$"}draft: DraftInput!) {
                saveDraft(adId: ${"$"}adId, draft: ${"$"}draft)
            }
        """

    suspend operator fun invoke(
        adId: String,
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>,
        fileList: List<JobAttachedFileData>
    ): Result<Any?> {
        val json = JSONObject().apply {
            put("query", query)
            put(
                "variables",
                generateVariable(
                    adId,
                    jobGeneralInfoData,
                    applicationLetter,
                    additionalFormFieldsWithAnswers,
                    fileList
                )
            )
        }
        return try {
            // The success value is whatever body() returns, which the Result<Any?> type allows to
            // be null.
            Result.success(repository.saveDraft(json.toString()).body())
        } catch (exception: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error saving draft for ad (id = $adId): $exception"))
            Result.failure(exception)
        }
    }
}
