package no.fenrivex.android.candidateprofile.salary.result

/**
 * Which content the salary result bottom sheet shows.
 */
enum class SalaryBottomSheetContentType {
    SALARY,
    BOX_PLOT,
    DATA_QUALITY,
    FILTER
}
