package no.fenrivex.android.candidateprofile.salary.jobtype

/**
 * Whether the part-time bottom sheet is open.
 */
sealed interface BottomSheetState {
    data object Open : BottomSheetState
    data object Closed : BottomSheetState
}
