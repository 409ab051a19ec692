package no.fenrivex.android.candidateprofile.jobprofile.cv

/**
 * Which bottom sheet the next role tab shows, if any.
 */
enum class NextRoleBottomSheetType {
    NONE,
    ROLE,
    LOCATION,
    SKILLS
}
