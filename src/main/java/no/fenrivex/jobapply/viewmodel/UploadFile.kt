/*
 * Starts an attachment upload from a picked file. onUploadFile rejects file names that
 * FileController reports as invalid, then checks the file limit of the current step. Only below
 * that limit does it track the click and call uploadFile with its own Orbit syntax. uploadFile
 * asks the use case for an upload URL and, on success, hands the URI, URL, headers and picker data
 * out in a SendAttachment side effect, so no file bytes are sent here.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.tracking.JobApplyTracking
import no.fenrivex.jobapply.utils.JobApplyCurrentStep

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.onUploadFile(
    filePickerEvent: FilePickerData,
    model: JobApplyViewModel,
    source: FileSource,
) {
    if (FileController.isFileNameNotValid(filePickerEvent.fileName ?: "")) {
        postSideEffect(JobApplySideEffect.ShowErrorMissingExtensionInFileName)
    } else {
        val fileLimit =
            JobApplyCurrentStep.getFileLimit(
                currentStep = state.currentStep,
                attachmentsLimitForOthers = state.attachmentLimitForOthers,
            )
        // Only files attached in the current step count towards its limit
        if (fileLimit > state.fileList.filter { it.step == state.currentStep }.size) {
            // With a limit of 3 and 3 files already in this step, 3 > 3 is false, so the pick is
            // dropped without tracking or an error.
            model.pulseTrackerHelper.track(
                JobApplyTracking.trackClickOnUploadDocument(
                    adId = state.adId,
                ),
            )
            model.uploadFile(
                adId = state.adId,
                filePickerEvent = filePickerEvent,
                orbitDsl = this,
                source = source,
            )
        }
    }
}

internal suspend fun JobApplyViewModel.uploadFile(
    adId: String,
    filePickerEvent: FilePickerData,
    orbitDsl: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    source: FileSource
) {
    // Runs on the caller's Orbit syntax, so it reads state and posts side effects within the same
    // intent.
    with(orbitDsl) {
        val generateUploadUrlDeferred = jobApplyUseCases.getUploadUrlUseCase.invoke(
            adId = adId,
            mediaType = filePickerEvent.mediaType ?: "",
            filename = filePickerEvent.fileName ?: "",
        )
        generateUploadUrlDeferred.onSuccess {
            postSideEffect(
                JobApplySideEffect.SendAttachment(
                    step = state.currentStep,
                    fileId = it?.generateUploadUrl?.fileId ?: "",
                    uri = filePickerEvent.uri,
                    uploadUrl = it?.generateUploadUrl?.uploadUrl?.url ?: "",
                    downloadUrl = it?.generateUploadUrl?.uploadUrl?.url ?: "",
                    headers = it?.generateUploadUrl?.uploadUrl?.headersMap ?: emptyMap(),
                    filePickerData = filePickerEvent,
                    sourceForCV = source
                )
            )
        }
        // A failed result skips onSuccess and posts only the upload error, while a success with a
        // null body still sends SendAttachment with empty strings.
        generateUploadUrlDeferred.exceptionOrNull()?.let {
            postSideEffect(JobApplySideEffect.ShowErrorUploadingFile)
        }
    }
}
