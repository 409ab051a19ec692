package no.fenrivex.android.candidateprofile.salary.result

/**
 * The groups of salary filters.
 */
enum class FilterCategory {
    INDUSTRY_EXPERIENCE_IN_YEARS,
    SECTOR,
    HAS_LEADERSHIP_EXPERIENCE
}
