package no.fenrivex.transactiontorget.disputev3.data

import no.fenrivex.transactiontorget.disputev3.compose.state.DescriptionState

/**
 * The dispute form's input: the description, the attachments, and whether every field is to show
 * its error (set when the form is sent).
 */
data class DisputeFormPageState(
    val description: DescriptionState = DescriptionState(),
    val attachment: AttachmentState = AttachmentState(),
    val validateAllFields: Boolean = false,
) {
    val isValid: Boolean get() = description.isValid
}

/**
 * The limits on attachments and the result of the last pick.
 */
data class AttachmentState(
    val maxFileSize: Long = 25L * 1024 * 1024,
    val maxFileSizeErrorMessage: String = "",
    val maxNumberOfFiles: Int = 20,
    val maxNumberOfFilesErrorMessage: String = "",
    val supportedFilesRegex: String = "^(image|text|video)/.+|application/(pdf|msword)\$",
    val isFileSizeValid: Boolean = true,
    val isNumberOfFilesValid: Boolean = true,
    var isUploading: Boolean = false,
) {
    fun onStartUpload() {
        isUploading = true
    }
}
