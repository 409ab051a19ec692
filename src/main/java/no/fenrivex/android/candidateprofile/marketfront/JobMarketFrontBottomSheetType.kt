package no.fenrivex.android.candidateprofile.marketfront

/**
 * Which bottom sheet the job market front page shows, if any.
 */
enum class JobMarketFrontBottomSheetType {
    NONE,
    AI_SUMMARY
}
