package no.fenrivex.android.candidateprofile.jobprofile.cv

/**
 * Which bottom sheet the CV tab shows, if any.
 */
enum class CVBottomSheetType {
    NONE,
    PERSONAL_INFO,
    SUMMARY,
    EMPLOYMENT,
    EDUCATION,
    LANGUAGE,
    CV_UPLOAD
}
