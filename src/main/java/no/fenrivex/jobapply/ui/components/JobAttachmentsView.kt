/*
 * Lists the attached files that belong to the current step, drawing one upload-style row for each.
 * Download and remove clicks send that file's fileId back to the caller.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.utils.JobApplyCurrentStep

import theme.FinnTheme

@Composable
fun JobAttachmentsView(
    fileList: List<JobAttachedFileData>,
    currentStep: JobApplyCurrentStep,
    isEditable: Boolean,
    onFileClick: (fileId: String) -> Unit = {},
    onRemoveClick: (fileId: String) -> Unit
) {
    // Files from other steps are skipped, so an empty or fully filtered list draws nothing.
    fileList.filter { it.step == currentStep }.forEach {
        // A null file name shows as an empty label, and download is offered only when isEditable
        // is true.
        JobExistingUploadButton(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
            fileName = it.filePickerData.fileName ?: "",
            isDownloadAvailable = isEditable,
            onDownloadClick = { onFileClick(it.fileId) },
            onRemoveCLick = { onRemoveClick(it.fileId) }
        )
    }
}
