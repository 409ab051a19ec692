/*
 * Lists the screens of the application flow as singleton objects, so when expressions and list
 * lookups such as those in FormVersion compare them by identity. The companion maps a step or a
 * file source to its attachment cap and to its localized preview label. The label functions are
 * @Composable because stringResource reads resources from the current composition, so they can
 * only be called during composition.
 */
package no.fenrivex.jobapply.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.data.model.FileSource

sealed class JobApplyCurrentStep {
    object Loading : JobApplyCurrentStep()
    object GeneralInfo : JobApplyCurrentStep()
    object AdditionalFormFields : JobApplyCurrentStep()

    object CV : JobApplyCurrentStep()

    object CoverLetter : JobApplyCurrentStep()

    object OtherDocuments : JobApplyCurrentStep()
    object Preview : JobApplyCurrentStep()
    object Success : JobApplyCurrentStep()

    companion object {
        /**
         * CoverLetter and CV are capped at one file each. OtherDocuments and every other step use
         * the caller-supplied limit.
         */
        fun getFileLimit(
            currentStep: JobApplyCurrentStep,
            attachmentsLimitForOthers: Int
        ) = when (currentStep) {
            CoverLetter -> JOB_APPLY_FILE_LIMIT_COVER_LETTER
            CV -> JOB_APPLY_FILE_LIMIT_CV
            OtherDocuments -> attachmentsLimitForOthers
            else -> attachmentsLimitForOthers
        }

        /**
         * Steps without attachments, such as GeneralInfo, get an empty string.
         */
        @Composable
        fun getAttachmentLabelForPreview(
            currentStep: JobApplyCurrentStep
        ) = when (currentStep) {
            CoverLetter -> {
                stringResource(R.string.job_preview_label_attachment_cover_letter)
            }

            CV -> {
                stringResource(R.string.job_preview_label_attachment_cv)
            }

            OtherDocuments -> {
                stringResource(R.string.job_preview_label_attachment_other_document)
            }

            else -> ""
        }

        @Composable
        fun getAttachmentLabelForPreview(source: FileSource) = when (source) {
            FileSource.CoverLetter -> {
                stringResource(R.string.job_preview_label_attachment_cover_letter)
            }

            FileSource.CVGeneratedFromJobProfile -> {
                stringResource(R.string.job_preview_label_attachment_cv)
            }

            FileSource.CVUploadedToJobProfile -> stringResource(R.string.job_preview_label_attachment_cv)

            FileSource.CVNotFromJobProfile -> stringResource(R.string.job_preview_label_attachment_cv)

            FileSource.Other -> stringResource(R.string.job_preview_label_attachment_other_document)

            else -> ""
        }
    }
}
