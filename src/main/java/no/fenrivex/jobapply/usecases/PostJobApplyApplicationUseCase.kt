/*
 * Submits a job application as a GraphQL SubmitApplication mutation. invoke turns the applicant's
 * details, the letter, the attached files and the answered additional form fields into one JSON
 * body through a chain of builders. generateVariable wraps generateApplication, which calls
 * generateAFF, generateAFFAnswers and generateAttachments to build the nested arrays. The body is
 * posted with JobApplyRepository.apply, and the data of the reply comes back in a Result. No state
 * is kept between calls.
 */
package no.fenrivex.jobapply.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.jobapply.data.JobApplyRepository
import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.data.model.JobGeneralInfoData
import no.fenrivex.jobapply.data.model.getAttachmentTypeForDraft
import no.fenrivex.jobapply.data.model.responses.AdAFFAnswer
import no.fenrivex.jobapply.data.model.responses.AdAdditionalFormFields
import no.fenrivex.jobapply.data.model.responses.PostAdJobApplyData
import org.json.JSONArray
import org.json.JSONObject

class PostJobApplyApplicationUseCase(
    private val repository: JobApplyRepository,
    private val nmpLog: NmpLogWrapper
) {
    /**
     * The \$ escapes keep $adId and $application as GraphQL variables rather than Kotlin string
     * templates. The extra spaces and newlines do not change the query.
     */
    private val query = "   mutation SubmitApplication(\$adId: String!, \$application: ApplicationInput!) {\n" +
            "                submitApplication(adId: \$adId, application: \$application)\n" +
            "            } "

    suspend operator fun invoke(
        adId: String,
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        fileList: List<JobAttachedFileData>,
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>
    ): Result<PostAdJobApplyData?> {
        val postData = JSONObject()
        postData.put("query", query)
        // For adId "42" the body becomes {"query": "...", "variables": {"adId": "42",
        // "application": {...}}}, and it is sent as one string.
        postData.put("variables", generateVariable(adId, jobGeneralInfoData, applicationLetter, fileList, additionalFormFieldsWithAnswers))
        // Any exception or error status is logged with the ad id and returned as a failure. A
        // missing body or missing data on a successful response still gives success with null.
        try {
            val response = repository.apply(postData.toString())
            if (!response.isSuccessful) throw Exception("Submit request returned an error status")
            val sentApplication = response.body()
            return Result.success(sentApplication?.data)
        } catch (e: Exception) {
            nmpLog.e(this, Exception("[JobApply] Error applying for ad (id = $adId): $e"))
            return Result.failure(e)
        }
    }

    /**
     * The defaults are empty lists, which become empty JSON arrays, so both keys are still sent.
     */
    private fun generateVariable(
        adId: String,
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        fileList: List<JobAttachedFileData> = emptyList(),
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields> = emptyList()
    ): JSONObject {
        return JSONObject().apply {
            put("adId", adId)
            put("application", generateApplication(jobGeneralInfoData, applicationLetter, fileList, additionalFormFieldsWithAnswers))
        }
    }

    private fun generateApplication(
        jobGeneralInfoData: JobGeneralInfoData,
        applicationLetter: String,
        fileList: List<JobAttachedFileData> = emptyList(),
        additionalFormFieldsWithAnswers: List<AdAdditionalFormFields> = emptyList()
    ): JSONObject {
        return JSONObject().apply {
            // An empty list of form fields is sent as [] rather than left out. Attachments are
            // handled the same way.
            put("additionalFormFieldsWithAnswers", generateAFF(additionalFormFieldsWithAnswers))
            put("applicationLetter", applicationLetter)
            put("attachments", generateAttachments(fileList))
            // If any of these four contact values is null, JSONObject.put removes the key rather
            // than writing a JSON null.
            put("email", jobGeneralInfoData.email)
            put("firstName", jobGeneralInfoData.firstName)
            put("lastName", jobGeneralInfoData.lastName)
            put("phone", jobGeneralInfoData.phone)
        }
    }

    private fun generateAFF(additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>): JSONArray {
        return JSONArray().apply {
            additionalFormFieldsWithAnswers.forEach {
                // Each field keeps its title, uuid and type and carries its answers as a nested
                // array. A field with two answers gives an answers array with two {textContent,
                // isChecked} entries.
                put(
                    JSONObject().apply {
                        put("title", it.title)
                        put("uuid", it.uuid)
                        put("type", it.type)
                        put("answers", generateAFFAnswers(it.answers))
                    }
                )
            }
        }
    }

    private fun generateAFFAnswers(answers: List<AdAFFAnswer>): JSONArray {
        return JSONArray().apply {
            answers.forEach {
                put(
                    JSONObject().apply {
                        put("textContent", it.textContent)
                        put("isChecked", it.isChecked)
                    }
                )
            }
        }
    }

    private fun generateAttachments(fileList: List<JobAttachedFileData>): JSONArray {
        return JSONArray().apply {
            fileList.forEach {
                put(
                    JSONObject().apply {
                        // Each entry holds only fileId, fileName and type. The name comes from
                        // filePickerData, and the type is derived from sourceForFile through
                        // getAttachmentTypeForDraft.
                        put("fileId", it.fileId)
                        put("fileName", it.filePickerData.fileName)
                        put("type", it.sourceForFile.getAttachmentTypeForDraft())
                    }
                )
            }
        }
    }
}
