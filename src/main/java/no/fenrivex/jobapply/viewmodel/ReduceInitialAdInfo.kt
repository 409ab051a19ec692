/*
 * Fills the job apply state in one reduce from the ad data fetched for an ad. Each missing value
 * in the model falls back to an empty string, false, zero or null, so later steps can read these
 * fields without null checks on the response. The same update clears the loading flag. Helpers on
 * the view model derive the file list and the CV choice from the same prefilled attachments.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.jobapply.data.model.StringWithValidityInfo
import no.fenrivex.jobapply.data.model.responses.GetAllAdDataModel
import no.fenrivex.jobapply.utils.parseAdditionalFormFields

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Validity info starts as null for each prefilled contact field, so no field shows as valid or
 * invalid before the user edits it.
 */
internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.reduceInitialAdInfo(
    model: GetAllAdDataModel,
    viewModel: JobApplyViewModel,
    adId: String,
) {
    reduce {
        // attachmentLimitForOthers is the total minus 2, so a total of 5 gives 3, and a missing
        // total gives -2. coverLetterCharCountWithLimit gives "120/4000" for a 120-character letter.
        state.copy(
            adId = adId,
            hasJobProfile = model.hasJobProfile ?: false,
            jobTitle = model.ad?.jobTitle ?: "",
            companyName = model.ad?.companyName ?: "",
            userFirstName = StringWithValidityInfo(model.prefill?.firstName ?: "", null),
            userLastName = StringWithValidityInfo(model.prefill?.lastName ?: "", null),
            userEmail = StringWithValidityInfo(model.prefill?.email ?: "", null),
            userPhoneNumber = StringWithValidityInfo(model.prefill?.phone ?: "", null),
            additionalFormFieldList = model.prefill?.additionalFormFieldsWithAnswers?.parseAdditionalFormFields().orEmpty(),
            coverLetter = model.prefill?.applicationLetter ?: "",
            coverLetterCharCountWithLimit = "${model.prefill?.applicationLetter.orEmpty().length}/4000",
            attachmentLimit = model.formInfo?.attachmentsLimit ?: 0,
            attachmentLimitForOthers = (model.formInfo?.attachmentsLimit ?: 0) - 2,
            termsAndConditions = model.formInfo?.termsAndConditions,
            privacyPolicy = model.formInfo?.privacyPolicy,
            fileList =
                viewModel.reduceInitialFileList(
                    attachments = model.prefill?.attachments,
                ),
            userChoiceCVForJobProfileScreen =
                if (model.hasJobProfile == true) {
                    // Only runs when hasJobProfile is true; a null or false value leaves the CV
                    // choice null.
                    viewModel.reduceInitialCVChoice(attachments = model.prefill?.attachments)
                } else {
                    null
                },
            isLoading = false,
        )
    }
}
