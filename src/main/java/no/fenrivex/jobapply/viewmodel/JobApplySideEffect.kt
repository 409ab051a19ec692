package no.fenrivex.jobapply.viewmodel

import android.net.Uri

import androidx.annotation.StringRes

import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.utils.JobApplyCurrentStep

/**
 * One-off effects the job apply view model asks the screen to carry out.
 */
interface JobApplySideEffect {
    data object NavigateBack : JobApplySideEffect
    data object ShowErrorGeneric : JobApplySideEffect
    data object ShowErrorUploadingFile : JobApplySideEffect
    data object ShowErrorMissingExtensionInFileName : JobApplySideEffect
    data object ShowErrorNoJobProfile : JobApplySideEffect
    data object ShowErrorNoCVUploaded : JobApplySideEffect
    data object ShowPhoneNumberNotReceivedInfoPopup : JobApplySideEffect

    data class ShowDisabledOptionToast(@StringRes val message: Int) : JobApplySideEffect

    data class CopyAiApplicationLetter(val text: String) : JobApplySideEffect

    data class ChangeAISummaryVisibility(val isVisible: Boolean) : JobApplySideEffect

    data class ScrollToLastElementInAiApplicationLetter(val index: Int) : JobApplySideEffect

    data class DownloadFile(
        val downloadUrl: String,
        val fileName: String,
        val headers: Map<String, String>
    ) : JobApplySideEffect

    /**
     * Upload the picked file to uploadUrl; on success the file is added to the step it was picked
     * in.
     */
    data class SendAttachment(
        val step: JobApplyCurrentStep,
        val fileId: String,
        val uri: Uri,
        val uploadUrl: String,
        val downloadUrl: String,
        val headers: Map<String, String>,
        val filePickerData: FilePickerData,
        val sourceForCV: FileSource
    ) : JobApplySideEffect
}
