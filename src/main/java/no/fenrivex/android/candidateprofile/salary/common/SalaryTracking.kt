/*
 * Builds Pulse events for the salary comparison flow, all tagged with the Job vertical; each
 * function only returns an event, and callers pass it to PulseTrackerHelper.track. The onboarding
 * steps share one builder that numbers them: step 1 is defined here, and the profile check and
 * employment view models send steps 2 and 3.
 */
package no.fenrivex.android.candidateprofile.salary.common

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Builders for the salary comparison events, all under the Job vertical.
 */
object SalaryTracking {

    /**
     * One step of the salary comparison flow; the id is prefixed like the job profile steps.
     */
    fun trackSalaryComparisonOnboardingSteps(pageViewId: String, stepCount: Int, stepName: String) =
        PulseEvent.viewObject(
            intent = PulseIntent.View,
            name = "Salary comparison onboarding",
            eventObject = PulseEvent.EventObject(
                id = "job_profile:$pageViewId",
                type = "Form",
                name = stepName,
                properties = mapOf(
                    "stepName" to stepName,
                    "stepNumber" to stepCount
                )
            )
        ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Create intent with a fixed element id, unlike the onboarding steps, whose id comes from the
     * page view id.
     */
    fun trackJobProfileClickAddSalary() = PulseEvent.clickObject(
        intent = PulseIntent.Create,
        name = "Add salary",
        eventObject = PulseEvent.EventObject(id = "job_profile_add_salary", type = "UIElement", name = "Add salary", elementType = "Button")
    ).withVertical(PulseVerticalHelper.Job.job)

    fun trackSalaryEntryPoint() = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        name = "Salary comparison",
        eventObject = PulseEvent.EventObject(id = "job_market_front_salary", type = "UIElement", name = "Salary comparison", elementType = "Button")
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Step 1 of onboarding; the step name becomes both the object name and the stepName property.
     */
    fun trackSalaryWorkSituation() = trackSalaryComparisonOnboardingSteps("JOB_pv54", 1, "Work situation")
}
