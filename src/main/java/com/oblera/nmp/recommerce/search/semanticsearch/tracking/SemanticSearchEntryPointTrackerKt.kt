/*
 * Declares the top-level string ids for the semantic search carousel and banner entry points and
 * their view-tracking codes, exposed to Java under this facade name.
 */
@file:JvmName("SemanticSearchEntryPointTrackerKt")

package com.oblera.nmp.recommerce.search.semanticsearch.tracking

public const val SEMANTIC_SEARCH_CAROUSEL_ID: String = "semantic_search_carousel"

public const val SEMANTIC_SEARCH_BANNER_ID: String = "semantic_search_banner"

public const val SEMANTIC_SEARCH_CAROUSEL_VIEW_TRACKING_ID: String = "rss_ev01"

public const val SEMANTIC_SEARCH_BANNER_VIEW_TRACKING_ID: String = "rss_ev03"
