package no.fenrivex.android.recommendations

import no.fenrivex.recommendationsapi.model.RecommendationPlacement

/**
 * Where a recommendation list is shown and for which vertical.
 */
data class RecommendationMetaData(
    val placement: RecommendationPlacement,
    val vertical: String,
)
