/*
 * Translates between the backend's attachment type strings, the app's FileSource variants and the
 * apply-flow steps. A backend string becomes an AttachmentTypeFromBackend, which then yields both
 * the step and the FileSource for a JobAttachedFileData. getAttachmentTypeForDraft goes back from
 * a FileSource to the backend string.
 */
package no.fenrivex.jobapply.data.model

import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.jobapply.utils.JobApplyCurrentStep

/**
 * Three FileSource variants count as a CV; CoverLetter and Other do not.
 */
fun FileSource.isCV() : Boolean {
    return this is FileSource.CVNotFromJobProfile ||
            this is FileSource.CVGeneratedFromJobProfile ||
            this is FileSource.CVUploadedToJobProfile
}

/**
 * Unknown type strings fall back to OTHER_DOCUMENT rather than failing, so an unexpected backend
 * value is treated as an extra document.
 */
fun getAttachmentTypeFromType(type: String) : AttachmentTypeFromBackend {
    return when(type) {
        AttachmentTypeFromBackend.CV_ATTACHED.type -> AttachmentTypeFromBackend.CV_ATTACHED
        AttachmentTypeFromBackend.CV_JOB_PROFILE_GENERATED.type -> AttachmentTypeFromBackend.CV_JOB_PROFILE_GENERATED
        AttachmentTypeFromBackend.CV_JOB_PROFILE_ATTACHED.type -> AttachmentTypeFromBackend.CV_JOB_PROFILE_ATTACHED
        AttachmentTypeFromBackend.APPLICATION_LETTER.type -> AttachmentTypeFromBackend.APPLICATION_LETTER
        AttachmentTypeFromBackend.OTHER_DOCUMENT.type -> AttachmentTypeFromBackend.OTHER_DOCUMENT
        else -> AttachmentTypeFromBackend.OTHER_DOCUMENT
    }
}

fun FileSource.getAttachmentTypeForDraft(): String {
    return when (this) {
        FileSource.CVNotFromJobProfile -> AttachmentTypeFromBackend.CV_ATTACHED.type
        FileSource.CVGeneratedFromJobProfile -> AttachmentTypeFromBackend.CV_JOB_PROFILE_GENERATED.type
        FileSource.CVUploadedToJobProfile -> AttachmentTypeFromBackend.CV_JOB_PROFILE_ATTACHED.type
        FileSource.CoverLetter -> AttachmentTypeFromBackend.APPLICATION_LETTER.type
        FileSource.Other -> AttachmentTypeFromBackend.OTHER_DOCUMENT.type
    }
}

/**
 * All three CV attachment types share the CV step, so the step alone cannot tell which CV source a
 * file came from; the FileSource keeps that.
 */
fun getStepFromType(type: AttachmentTypeFromBackend) : JobApplyCurrentStep {
    return when (type) {
        AttachmentTypeFromBackend.CV_ATTACHED -> JobApplyCurrentStep.CV
        AttachmentTypeFromBackend.CV_JOB_PROFILE_GENERATED -> JobApplyCurrentStep.CV
        AttachmentTypeFromBackend.CV_JOB_PROFILE_ATTACHED -> JobApplyCurrentStep.CV
        AttachmentTypeFromBackend.APPLICATION_LETTER -> JobApplyCurrentStep.CoverLetter
        AttachmentTypeFromBackend.OTHER_DOCUMENT -> JobApplyCurrentStep.OtherDocuments
    }
}

/**
 * Inverse of getAttachmentTypeForDraft: for example, CV_JOB_PROFILE_GENERATED gives
 * CVGeneratedFromJobProfile, whose draft type is CV_JOB_PROFILE_GENERATED's string again, so the
 * round trip is lossless.
 */
fun getFileSourceFromType(type: AttachmentTypeFromBackend) : FileSource {
    return when (type) {
        AttachmentTypeFromBackend.CV_ATTACHED -> FileSource.CVNotFromJobProfile
        AttachmentTypeFromBackend.CV_JOB_PROFILE_GENERATED -> FileSource.CVGeneratedFromJobProfile
        AttachmentTypeFromBackend.CV_JOB_PROFILE_ATTACHED -> FileSource.CVUploadedToJobProfile
        AttachmentTypeFromBackend.APPLICATION_LETTER -> FileSource.CoverLetter
        AttachmentTypeFromBackend.OTHER_DOCUMENT -> FileSource.Other
    }
}

/**
 * A file attached to the application: the step it belongs to, its backend id, the picked file and
 * where it came from.
 */
data class JobAttachedFileData(
    val step: JobApplyCurrentStep,
    val fileId: String,
    val filePickerData: FilePickerData,
    val sourceForFile: FileSource
)
