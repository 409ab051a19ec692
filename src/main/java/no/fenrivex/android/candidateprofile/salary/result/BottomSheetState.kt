package no.fenrivex.android.candidateprofile.salary.result

/**
 * Whether the salary result bottom sheet is open, and with which content.
 */
sealed interface BottomSheetState {
    data class Open(val contentType: SalaryBottomSheetContentType) : BottomSheetState
    data object Closed : BottomSheetState
}
