package no.fenrivex.android.navigation.masterdetail

/**
 * Which list an object page was opened from, and is shown beside on tablets. Links carry the
 * ordinal, so entries are only added at the end.
 */
enum class MasterDetailType {
    NONE,
    FAVORITES,
    RECOMMERCE_SEARCH,
    REAL_ESTATE_SEARCH,
    JOB_SEARCH,
    MOBILITY_SEARCH,
}
