package no.fenrivex.bap.model

/**
 * The category path of an ad, each crumb opening a search with its parameters as filters.
 */
data class AdRecommerceBreadcrumbListData(
    val adId: String,
    val searchKey: String,
    val breadcrumbs: List<AdRecommerceBreadcrumbData>?,
)

data class AdRecommerceBreadcrumbData(
    val level: Int,
    val label: String,
    val destinationPage: String,
    val parameters: List<RecommerceBreadcrumbParameterData>,
)

data class RecommerceBreadcrumbParameterData(
    val key: String,
    val value: String,
)
