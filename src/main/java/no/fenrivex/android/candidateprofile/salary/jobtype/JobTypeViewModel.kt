/*
 * Holds whether the part-time bottom sheet is open and sends this step's tracking events. The
 * sheet state is Compose state, so openBottomSheet and onBottomSheetClosed redraw any screen that
 * reads it.
 */
package no.fenrivex.android.candidateprofile.salary.jobtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The full-time or part-time step of the salary comparison, with its part-time bottom sheet.
 */
class JobTypeViewModel(private val pulseTrackerHelper: PulseTrackerHelper) : ViewModel() {

    val bottomSheetState: MutableState<BottomSheetState> = mutableStateOf(BottomSheetState.Closed)

    fun openBottomSheet() {
        bottomSheetState.value = BottomSheetState.Open
    }

    fun onBottomSheetClosed() {
        bottomSheetState.value = BottomSheetState.Closed
    }

    /**
     * This method and trackHourlyPayStopScreen only log, and leave the sheet state unchanged, so
     * callers open or close the sheet separately.
     */
    fun trackPartTimeSelection() {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryComparisonOnboardingSteps("JOB_pv58", 5, "Part time annual pay"))
    }

    fun trackHourlyPayStopScreen() {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryComparisonOnboardingSteps("JOB_pv59", 5, "Part time hourly pay"))
    }
}
