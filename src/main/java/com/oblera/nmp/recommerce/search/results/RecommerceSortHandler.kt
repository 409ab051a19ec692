/*
 * Rebuilds the search parameters when a sort order is picked. It uses the three callbacks to get a
 * location for closest-first sorting and to drop the location for any other sort.
 */
package com.oblera.nmp.recommerce.search.results

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.recommerce.search.sort.RecommerceSortType
import no.ralrizo.search.SearchKey

@StabilityInferred(parameters = 1)
class RecommerceSortHandler : SortHandler {
    override fun processSortOrder(
        parameter: String,
        currentParams: Map<String, List<String>>,
        value: String,
        searchKey: SearchKey,
        makeLocationRequest: () -> Unit,
        cancelLocationRequest: () -> Unit,
        removeLocation: () -> Unit,
    ): Map<String, List<String>> {
        val searchParams = currentParams.toMutableMap()
        searchParams[parameter] = listOf(value)
        // Closest sort needs coordinates, so a location request is made only when no lat is
        // present yet. Picking it again with a known position does not ask again.
        if (RecommerceSortType.CLOSEST.toString() == value) {
            if (!currentParams.containsKey("lat")) {
                makeLocationRequest()
            }
        } else {
            cancelLocationRequest()
            removeLocation()
            // A radius filter also relies on lat and lon, so they are kept while it is set.
            // Without a radius, {lat, lon, sort} becomes just {sort}.
            if (!currentParams.containsKey("radius")) {
                searchParams.remove("lat")
                searchParams.remove("lon")
            }
        }
        return searchParams
    }
}
