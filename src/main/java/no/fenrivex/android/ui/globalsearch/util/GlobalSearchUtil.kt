/*
 * Puts the current search term in place of a placeholder in the global search parameters.
 */
package no.fenrivex.android.ui.globalsearch.util

import com.oblera.nmp.foundation.search.navigation.SearchTermWithKey

internal fun getGlobalSearchParameters(
    searchTermWithKey: SearchTermWithKey,
    currentSearchTerm: String,
): Map<String, List<String>> {
    // The map is changed only when the first q value is REPLACEME. For example, {q:[REPLACEME],
    // x:[1]} with the term bike gives {q:[bike], x:[1]}. Any other map is returned as it is.
    return if (searchTermWithKey.parameters["q"]?.firstOrNull() == "REPLACEME") {
        searchTermWithKey.parameters.mapValues {
            if (it.key == "q") {
                listOf(currentSearchTerm)
            } else {
                it.value
            }
        }
    } else {
        searchTermWithKey.parameters
    }
}
