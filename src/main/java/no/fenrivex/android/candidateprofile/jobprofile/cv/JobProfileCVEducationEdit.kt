/*
 * Tracks an education edit, then opens the education bottom sheet for the entry held since
 * construction.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.track.PulseTrackerHelper

class JobProfileCVEducationEdit(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val setActiveSheet: (CVBottomSheetType, Any?) -> Unit,
    private val education: Education,
) : (Education) -> Unit {

    /**
     * Tracking runs before the sheet opens; the invoke argument is not read, so the sheet gets the
     * education given to the constructor.
     */
    override fun invoke(it: Education) {
        pulseTrackerHelper.track(JobProfileTracking.trackEditEducation())
        setActiveSheet(CVBottomSheetType.EDUCATION, education)
    }
}
