package no.fenrivex.recommendationsapi.model

/**
 * Where a recommendation list is shown; sent with its tracking.
 */
enum class RecommendationPlacement {
    FRONT_PAGE,
    OBJECT_PAGE,
    JOB_PROFILE,
    BAP_EXPLORE,
}
