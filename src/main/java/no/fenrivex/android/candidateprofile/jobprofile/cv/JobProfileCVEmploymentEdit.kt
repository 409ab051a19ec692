/*
 * Tracks an experience edit, then opens the employment bottom sheet for the last employment held
 * since construction.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.track.PulseTrackerHelper

class JobProfileCVEmploymentEdit(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val setActiveSheet: (CVBottomSheetType, Any?) -> Unit,
    private val employment: LastEmployment,
) : (LastEmployment) -> Unit {

    /**
     * The experience tracking event is used here; the invoke argument is not read, and the stored
     * employment is passed to the sheet.
     */
    override fun invoke(it: LastEmployment) {
        pulseTrackerHelper.track(JobProfileTracking.trackEditExperience())
        setActiveSheet(CVBottomSheetType.EMPLOYMENT, employment)
    }
}
