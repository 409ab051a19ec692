/*
 * Maps the onboarding view type to one tracking event, made of an event id, a step number and a
 * label. The event is sent through the PulseTrackerHelper the caller passes in.
 */
package no.fenrivex.android.candidateprofile.common.onboarding

import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.track.PulseTrackerHelper

class GenericOnboardingPresenter(val view: GenericOnboardingView) {

    fun handleJobProfileOnboardingTracking(viewType: ViewType, pulseTrackerHelper: PulseTrackerHelper) {
        // For example, SCHOOL sends "job_pv28" with step 5 and label "School". Any view type not
        // listed here sends no event.
        when (viewType) {
            ViewType.JOB_TITLE ->
                pulseTrackerHelper.track(JobProfileTracking.trackJobProfileOnboardingSteps("job_pv25", 2, "Job title"))
            ViewType.COMPANY ->
                pulseTrackerHelper.track(JobProfileTracking.trackJobProfileOnboardingSteps("job_pv26", 3, "Company"))
            ViewType.SCHOOL ->
                pulseTrackerHelper.track(JobProfileTracking.trackJobProfileOnboardingSteps("job_pv28", 5, "School"))
            ViewType.SPECIALISATION ->
                pulseTrackerHelper.track(JobProfileTracking.trackJobProfileOnboardingSteps("job_pv29", 6, "Degree"))
            else -> {}
        }
    }

}
