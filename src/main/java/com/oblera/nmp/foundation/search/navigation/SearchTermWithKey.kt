/*
 * Immutable pair of a search key string and its multi-valued query parameters.
 */
package com.oblera.nmp.foundation.search.navigation

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class SearchTermWithKey(
    val searchKey: String,
    val parameters: Map<String, List<String>>
)
