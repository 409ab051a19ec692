package no.fenrivex.android.candidateprofile.jobprofile

/**
 * Which bottom sheet the job profile page shows, if any.
 */
enum class ProfileBottomSheetType {
    NONE,
    SETTINGS,
    MISSING_FIELDS
}
