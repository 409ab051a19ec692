/*
 * Saves the current application as a draft through the use case after a one-second pause, building
 * it from the general info, cover letter, extra form answers and files held in state.
 */
package no.fenrivex.jobapply.viewmodel

import kotlinx.coroutines.delay
import no.fenrivex.jobapply.data.model.JobGeneralInfoData
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

suspend fun JobApplyViewModel.updateDraft(
    orbitDsl: SimpleSyntax<JobApplyState, JobApplySideEffect>
) {
    // State is read after the pause, so edits made meanwhile are saved too.
    delay(1000)
    with(orbitDsl) {
        jobApplyUseCases.postSaveDraftUseCase(
            adId = state.adId,
            jobGeneralInfoData = JobGeneralInfoData(
                firstName = state.userFirstName.content,
                lastName = state.userLastName.content,
                email = state.userEmail.content,
                phone = state.userPhoneNumber.content
            ),
            applicationLetter = state.coverLetter,
            additionalFormFieldsWithAnswers = state.additionalFormFieldList,
            fileList = state.fileList
        )
    }
}
