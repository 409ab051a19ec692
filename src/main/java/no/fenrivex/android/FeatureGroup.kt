package no.fenrivex.android

/**
 * The groups the debug list of feature toggles is sorted into.
 */
enum class FeatureGroup {
    ADINPUT,
    RECOMMERCE,
    TRANSACTIONS,
    MOBILITY,
    REALESTATE,
    JOBS,
    SEARCH,
    PROFILE,
    MESSAGING,
    FRONTPAGE,
    ADVERTISING,
    PRIVACY,
    TRACKING,
    UNCATEGORIZED,
    DEBUG,
    EXPERIMENT_WITH_VARIANTS,
    VARIANT,
}
