package no.fenrivex.android.candidateprofile.salary.landing

import androidx.lifecycle.ViewModel

import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The salary comparison's landing page, its first step. The page only tells what the comparison
 * does, so it reads nothing from the repository; the next step loads the job profile.
 */
class SalaryLandingViewModel(
    salaryRepository: SalaryRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    fun trackPageView() {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryComparisonOnboardingSteps("JOB_pv53", 0, "Salary landing"))
    }
}
