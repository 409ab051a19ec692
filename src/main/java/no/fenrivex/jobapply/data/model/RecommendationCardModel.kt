package no.fenrivex.jobapply.data.model

/**
 * One recommended job ad as shown on a card after applying.
 */
data class RecommendationCardModel(
    val adId: Long,
    val title: String,
    val companyName: String,
    val description: String,
    val publishedTime: String?
)
