/*
 * These are Jackson models of the dispute-form response, plus two file records. Every JSON class
 * ignores unknown properties, and most fields default to null, so a partial response still
 * deserializes and readers must handle the gaps. The sections carry the texts, the steps, the
 * attachment action and the submit and exit actions. The validation carries the rules for
 * description, file size, file count and content type. AttachmentResponse is read from an upload
 * reply, and FileMetaData is built locally for a picked file.
 */
package no.fenrivex.transactiontorget.disputev3.data

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.ValidationRules

/**
 * The dispute form sent to customer service: its texts, the steps that follow, and the rules for
 * the description and the attachments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DisputeFormResponse(
    @JsonProperty("sections") val sections: DisputeFormSections? = null,
    @JsonProperty("validation") val validation: DisputeFormValidation? = null,
)

/**
 * Every section is optional; a response without one leaves it null rather than failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DisputeFormSections(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("description") val description: DescriptionSection? = null,
    @JsonProperty("steps") val steps: List<Step>? = null,
    @JsonProperty("attachment") val attachment: AttachmentSection? = null,
    @JsonProperty("actions") val actions: DisputeFormActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class DescriptionSection(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("placeholderText") val placeholderText: String? = null,
)

/**
 * The attachment section holds only its actions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AttachmentSection(
    @JsonProperty("actions") val actions: AttachmentActions? = null,
)

/**
 * addAttachment is null when the response has no such action.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AttachmentActions(
    @JsonProperty("addAttachment") val addAttachment: Action? = null,
)

/**
 * actionData is the confirmation asked before the form is sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DisputeFormActions(
    @JsonProperty("submitDisputeForm") val submitDisputeForm: Action? = null,
    @JsonProperty("exit") val exit: Action? = null,
) {
    /**
     * This follows submitDisputeForm, then its confirmation, then its actionData. It yields null
     * when any link in that chain is missing, for example a submit action without a confirmation.
     */
    val actionData: ActionData? get() = submitDisputeForm?.confirmation?.actionData
}

/**
 * Unlike the sections, each rule block defaults to an empty ValidationRules, so a block missing
 * from the response never leaves a field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DisputeFormValidation(
    @JsonProperty("description") val description: ValidationRules = ValidationRules(),
    @JsonProperty("fileSize") val fileSize: ValidationRules = ValidationRules(),
    @JsonProperty("numberOfFiles") val numberOfFiles: ValidationRules = ValidationRules(),
    @JsonProperty("contentTypeRegex") val contentTypeRegex: ValidationRules = ValidationRules(),
)

/**
 * A file uploaded to the dispute.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AttachmentResponse(
    @JsonProperty("filename") val filename: String,
    @JsonProperty("fileId") val fileId: String,
)

/**
 * A picked file, read before it is uploaded.
 */
data class FileMetaData(
    val fileUri: Uri,
    val fileSize: Long,
    val mimeType: String?,
    val fileName: String,
)
