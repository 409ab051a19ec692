/*
 * Builds Pulse tracking events for the native job application form and tags each with the Job
 * vertical. The view and click builders return events without sending them; only trackStepChange
 * and trackUserExit pass theirs to PulseTrackerHelper.track. Form events share the object id
 * "job_apply:<adId>", so events of one ad's form group together, while the AI letter button uses
 * its own prefix.
 */
package no.fenrivex.jobapply.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.jobapply.utils.FormVersion
import no.fenrivex.jobapply.utils.JobApplyCurrentStep

/**
 * Builders for the events of the native job application form, all under the Job vertical.
 */
object JobApplyTracking {

    /**
     * One name for the form-level view events, so they share a name across steps.
     */
    private const val FORM_NAME = "Easy apply native form"

    /**
     * For adId "123" the object id is "job_apply:123".
     */
    fun trackViewEasyApplyNativeForm(adId: String) = PulseEvent.viewObject(
        intent = PulseIntent.View,
        name = FORM_NAME,
        eventObject = PulseEvent.EventObject(id = "job_apply:$adId", type = "Form", name = FORM_NAME),
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * The object is named after the step, and stepName, stepNumber and variant go in as
     * properties, so one form view splits by step and variant.
     */
    fun trackStep(adId: String, stepName: String, stepNumber: Int, formVersion: String) = PulseEvent.viewObject(
        intent = PulseIntent.View,
        name = FORM_NAME,
        eventObject = PulseEvent.EventObject(
            id = "job_apply:$adId",
            type = "Form",
            name = stepName,
            properties = mapOf(
                "stepName" to stepName,
                "stepNumber" to stepNumber,
                "variant" to formVersion,
            ),
        ),
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * The step name is embedded in the button name: a step class named X gives "Exit X".
     */
    fun trackExit(adId: String, stepName: String) = clickButton(adId, PulseIntent.Close, "Exit $stepName")

    fun trackStartsWritingCoverLetter(adId: String) = clickButton(adId, PulseIntent.Edit, "Starts writing cover letter")

    fun trackClickOnUploadDocument(adId: String) = clickButton(adId, PulseIntent.Open, "Upload document")

    fun trackClickOnUploadedDocumentToJobProfile(adId: String) =
        clickButton(adId, PulseIntent.Open, "Use CV uploaded to job profile")

    fun trackClickOnUseJobProfileAsCV(adId: String) = clickButton(adId, PulseIntent.Open, "Use job profile as CV")

    /**
     * Own id prefix and extra properties (job title and sign-in/profile flag), so it cannot go
     * through clickButton.
     */
    fun trackClickOnAiApplicationLetter(adId: String, jobTitle: String, isSignedInAndProfileAvailable: Boolean) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "AI application letter",
            eventObject = PulseEvent.EventObject(
                id = "job_apply_ai_application_letter:$adId",
                type = "UIElement",
                name = "AI application letter",
                elementType = "Button",
                properties = mapOf(
                    "jobTitle" to jobTitle,
                    "isSignedInAndProfileAvailable" to isSignedInAndProfileAvailable,
                ),
            ),
        ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * name is used as both the event name and the UI element's name.
     */
    private fun clickButton(adId: String, intent: PulseIntent, name: String) = PulseEvent.clickObject(
        intent = intent,
        name = name,
        eventObject = PulseEvent.EventObject(
            id = "job_apply:$adId",
            type = "UIElement",
            name = name,
            elementType = "Button",
        ),
    ).withVertical(PulseVerticalHelper.Job.job)
}

/**
 * Uses the runtime class's simple name; a class without one, such as an anonymous class, gives an
 * empty string.
 */
internal val JobApplyCurrentStep.stepName: String
    get() = this::class.simpleName.orEmpty()

/**
 * Loading is not a step of the form and is not tracked.
 */
fun trackStepChange(
    adId: String,
    currentStep: JobApplyCurrentStep,
    isAFFPresent: Boolean,
    pulseTrackerHelper: PulseTrackerHelper,
    formVersion: FormVersion,
) {
    if (currentStep == JobApplyCurrentStep.Loading) return
    // formVersion supplies both the step number and, through its name, the variant.
    pulseTrackerHelper.track(
        JobApplyTracking.trackStep(
            adId = adId,
            stepName = currentStep.stepName,
            stepNumber = formVersion.getStepNumber(isAFFPresent, currentStep),
            formVersion = formVersion.name,
        )
    )
}

/**
 * Unlike trackStepChange, there is no Loading check, so leaving while loading is tracked too.
 */
fun trackUserExit(adId: String, currentStep: JobApplyCurrentStep, pulseTrackerHelper: PulseTrackerHelper) {
    pulseTrackerHelper.track(JobApplyTracking.trackExit(adId, currentStep.stepName))
}
