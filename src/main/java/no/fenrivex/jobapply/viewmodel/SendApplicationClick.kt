/*
 * Submits the filled-in application, then either moves the flow to its success step or reports a
 * generic error. The result of the post use case picks the branch, and both branches clear the
 * loading flag.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.android.Feature
import no.fenrivex.jobapply.data.model.JobGeneralInfoData
import no.fenrivex.jobapply.utils.JobApplyCurrentStep
import no.fenrivex.jobapply.utils.isCoverLetterAttached

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.sendApplicationClick(
    model: JobApplyViewModel,
) {
    // When the file list already holds a cover letter file, the typed letter is sent as an empty
    // string, so only the attached letter goes out.
    val postApplicationResult = model.jobApplyUseCases.postJobApplyApplicationUseCase(
        adId = state.adId,
        jobGeneralInfoData = JobGeneralInfoData(
            firstName = state.userFirstName.content,
            lastName = state.userLastName.content,
            email = state.userEmail.content,
            phone = state.userPhoneNumber.content,
        ),
        applicationLetter = if (state.fileList.isCoverLetterAttached()) "" else state.coverLetter,
        fileList = state.fileList,
        additionalFormFieldsWithAnswers = state.additionalFormFieldList,
    )

    if (postApplicationResult.isSuccess) {
        if (Feature.JEA_NATIVE_FLOW_RECOMMENDATIONS.isSupported()) {
            model.getRecommendations(state.adId)
        }
        reduce {
            state.copy(
                currentStep = JobApplyCurrentStep.Success,
                isLoading = false,
                isConfettiVisible = true,
            )
        }
        // Runs after the reduce, so currentStep is already Success when tracking is called.
        model.trackStepChange()
    } else {
        reduce { state.copy(isLoading = false) }
        postSideEffect(JobApplySideEffect.ShowErrorGeneric)
    }
}
