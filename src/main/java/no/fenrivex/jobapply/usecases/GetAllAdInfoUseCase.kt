package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.jobapply.data.JobApplyRepository
import no.fenrivex.jobapply.data.model.responses.GetAllAdDataModel
import org.json.JSONObject

/**
 * Loads the ad, the form's rules and the prefill for one ad.
 */
class GetAllAdInfoUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * The dollar signs are literal, so the GraphQL variable names are not read as Kotlin
     * templates.
     */
    private val query = """
            query GetAllAdInfo(${'$'}adId: String!) {
                hasJobProfile
                ad(adId: ${'$'}adId) { jobTitle companyName }
                formInfo(adId: ${'$'}adId) {
                    formType
                    attachmentsLimit
                    termsAndConditions {
                        easyApply { prefixText url urlText suffixText }
                        ats { prefixText url urlText suffixText }
                    }
                    privacyPolicy { ats { prefixText url urlText suffixText } }
                }
                prefill(adId: ${'$'}adId) {
                    firstName lastName email phone applicationLetter
                    additionalFormFieldsWithAnswers { uuid title type answers { textContent isChecked } }
                    attachments { fileId fileName attachmentType }
                }
            }
    """

    suspend operator fun invoke(adId: String): Result<GetAllAdDataModel?> {
        val postData = JSONObject()
        postData.put("query", query)
        postData.put("variables", JSONObject().apply {
            put("adId", adId)
        })
        // Errors are logged and returned as a failure; a missing body or data gives success with
        // null.
        return try {
            Result.success(repository.getAllAdInfo(postData.toString()).body()?.data)
        } catch (e: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error loading ad info for ad (id = $adId): $e"))
            Result.failure(e)
        }
    }
}
