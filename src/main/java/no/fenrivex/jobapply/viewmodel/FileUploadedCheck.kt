/*
 * Confirms with the backend that a freshly uploaded file exists before appending it to the state's
 * file list. If the check reports a failed upload, or the call itself fails,
 * ShowErrorUploadingFile is posted and state is left unchanged.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.data.model.responses.isFailedUploadPresent
import no.fenrivex.jobapply.utils.JobApplyCurrentStep
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.onFileUploadedCheck(
    fileId: String,
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    step: JobApplyCurrentStep,
    filePickerData: FilePickerData,
    sourceForCV: FileSource
) {
    // Only this one fileId is checked, wrapped in a single-item list. Failures are read from the
    // result through isSuccess and exceptionOrNull rather than caught.
    val result = jobApplyUseCases.getCheckUploadedFilesExistenceUseCase.invoke(listOf(fileId))
    if (result.isSuccess) {
        if (result.getOrThrow().isFailedUploadPresent()) {
            syntax.postSideEffect(JobApplySideEffect.ShowErrorUploadingFile)
        } else {
            // The new entry is appended to a copy of fileList, so existing entries keep their
            // order and a repeated fileId would be added a second time.
            syntax.reduce {
                val list = state.fileList.toMutableList()
                list.add(
                    JobAttachedFileData(
                        step = step,
                        fileId = fileId,
                        filePickerData = filePickerData,
                        sourceForFile = sourceForCV
                    )
                )
                state.copy(
                    fileList = list
                )
            }
        }
    }

    // A failed result skips the success branch above and is reported only here, so each outcome
    // posts at most one error.
    if (result.exceptionOrNull() != null) {
        syntax.postSideEffect(JobApplySideEffect.ShowErrorUploadingFile)
    }
}
