/*
 * Tracks a language edit, then opens the language bottom sheet for the item held since
 * construction.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.track.PulseTrackerHelper

class JobProfileCVLanguageEdit(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val setActiveSheet: (CVBottomSheetType, Any?) -> Unit,
    private val language: LanguageItem,
) : (LanguageItem) -> Unit {

    /**
     * Tracking runs before the sheet opens; the invoke argument is not read, so the sheet gets the
     * language given to the constructor.
     */
    override fun invoke(it: LanguageItem) {
        pulseTrackerHelper.track(JobProfileTracking.trackEditLanguage())
        setActiveSheet(CVBottomSheetType.LANGUAGE, language)
    }
}
