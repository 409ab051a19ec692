package no.fenrivex.jobapply.data.model

/**
 * Job ads recommended after an application was sent.
 */
data class JobRecommendationsData(val items: List<RecommendationCardModel>)
