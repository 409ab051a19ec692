package no.fenrivex.jobapply.viewmodel

import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.jobapply.data.model.FileSource
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun JobApplyViewModel.uploadFile(
    adId: String,
    filePickerEvent: FilePickerData,
    orbitDsl: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    source: FileSource
) {
    with(orbitDsl) {
        // A missing media type or file name is sent as an empty string.
        val generateUploadUrlDeferred = jobApplyUseCases.getUploadUrlUseCase.invoke(
            adId = adId,
            mediaType = filePickerEvent.mediaType ?: "",
            filename = filePickerEvent.fileName ?: "",
        )
        generateUploadUrlDeferred.onSuccess {
            // A null result or missing fields still post SendAttachment, with empty ids and URLs
            // and no headers.
            postSideEffect(
                JobApplySideEffect.SendAttachment(
                    step = state.currentStep,
                    fileId = it?.generateUploadUrl?.fileId ?: "",
                    fileUri = filePickerEvent.uri,
                    uploadUrl = it?.generateUploadUrl?.uploadUrl?.url ?: "",
                    downloadUrl = it?.generateUploadUrl?.uploadUrl?.url ?: "",
                    headers = it?.generateUploadUrl?.uploadUrl?.headersMap ?: emptyMap(),
                    filePickerData = filePickerEvent,
                    source = source
                )
            )
        }
        // Posts the error only on failure; a success never reaches here.
        generateUploadUrlDeferred.exceptionOrNull()?.let {
            postSideEffect(JobApplySideEffect.ShowErrorUploadingFile)
        }
    }
}
