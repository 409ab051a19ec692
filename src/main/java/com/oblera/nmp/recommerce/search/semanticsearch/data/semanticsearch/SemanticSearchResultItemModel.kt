/*
 * View-level item for one search hit, with price as text and the image split into URL and pixel
 * dimensions.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

/**
 * priceInfo is required here, unlike the optional price of the raw result.
 */
data class SemanticSearchResultItemModel(
    val id: String,
    val priceInfo: String,
    val heading: String? = null,
    val imageUrl: String? = null,
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
    val flags: List<String>? = emptyList(),
    val labels: List<LabelModel>? = emptyList(),
)
