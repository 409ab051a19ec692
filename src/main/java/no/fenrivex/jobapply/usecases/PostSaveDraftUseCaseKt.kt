/*
 * Builds the org.json variables object for the save-draft mutation. generateVariable wraps the ad
 * id and a draft object. generateDraft fills that draft with the additional form fields,
 * attachments, letter text and the applicant's contact fields. It hands each list to generateAFF,
 * generateAFFAnswers or generateAttachments, each of which maps one input list to a JSONArray of
 * objects in the same order. An empty input list yields an empty array, not a missing key.
 */
@file:JvmName("PostSaveDraftUseCaseKt")

package no.fenrivex.jobapply.usecases

import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.data.model.JobGeneralInfoData
import no.fenrivex.jobapply.data.model.getAttachmentTypeForDraft
import no.fenrivex.jobapply.data.model.responses.AdAFFAnswer
import no.fenrivex.jobapply.data.model.responses.AdAdditionalFormFields
import org.json.JSONArray
import org.json.JSONObject

/**
 * Because the defaulted parameter comes before the required fileList, a caller that skips it must
 * pass fileList by name.
 */
internal fun generateVariable(
    adId: String,
    jobGeneralInfoData: JobGeneralInfoData,
    applicationLetter: String,
    additionalFormFieldsWithAnswers: List<AdAdditionalFormFields> = emptyList(),
    fileList: List<JobAttachedFileData>
) = JSONObject().apply {
    put("adId", adId)
    put("draft", generateDraft(jobGeneralInfoData, applicationLetter, additionalFormFieldsWithAnswers, fileList))
}

private fun generateDraft(
    jobGeneralInfoData: JobGeneralInfoData,
    applicationLetter: String,
    additionalFormFieldsWithAnswers: List<AdAdditionalFormFields> = emptyList(),
    fileList: List<JobAttachedFileData>
) = JSONObject().apply {
    put("additionalFormFieldsWithAnswers", generateAFF(additionalFormFieldsWithAnswers))
    put("attachments", generateAttachments(fileList))
    put("applicationLetter", applicationLetter)
    // If any contact value is null, org.json's put drops the key instead of writing a null entry.
    put("email", jobGeneralInfoData.email)
    put("firstName", jobGeneralInfoData.firstName)
    put("lastName", jobGeneralInfoData.lastName)
    put("phone", jobGeneralInfoData.phone)
}

private fun generateAFF(additionalFormFieldsWithAnswers: List<AdAdditionalFormFields>) = JSONArray().apply {
    additionalFormFieldsWithAnswers.forEach {
        put(JSONObject().apply {
            put("title", it.title)
            put("uuid", it.uuid)
            put("type", it.type)
            // Each field carries its own nested answers array, so the answer options stay grouped
            // under the field they belong to.
            put("answers", generateAFFAnswers(it.answers))
        })
    }
}

private fun generateAFFAnswers(answers: List<AdAFFAnswer>) = JSONArray().apply {
    answers.forEach {
        put(JSONObject().apply {
            // One object is written per answer option, pairing its text with its checked flag.
            // Unchecked options are sent too, not only the selected ones.
            put("textContent", it.textContent)
            put("isChecked", it.isChecked)
        })
    }
}

private fun generateAttachments(fileList: List<JobAttachedFileData>) = JSONArray().apply {
    fileList.forEach { data ->
        put(JSONObject().apply {
            put("fileId", data.fileId)
            put("fileName", data.filePickerData.fileName)
            // The draft type comes from the file's source via getAttachmentTypeForDraft, not from
            // its name or content.
            put("type", data.sourceForFile.getAttachmentTypeForDraft())
        })
    }
}
