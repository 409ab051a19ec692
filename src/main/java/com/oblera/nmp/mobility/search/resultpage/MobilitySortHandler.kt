/*
 * Builds the new query parameters when the user picks a sort order, and starts or stops location
 * lookups depending on whether the closest-first sort is chosen.
 */
package com.oblera.nmp.mobility.search.resultpage

import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.mobility.search.sort.MobilitySortType

import no.ralrizo.search.SearchKey

internal class MobilitySortHandler : SortHandler {
    override fun processSortOrder(
        parameter: String,
        currentParams: Map<String, List<String>>,
        value: String,
        searchKey: SearchKey,
        makeLocationRequest: () -> Unit,
        cancelLocationRequest: () -> Unit,
        removeLocation: () -> Unit,
    ): Map<String, MutableList<String>> {
        // Copies each value list, so currentParams itself is never modified.
        return currentParams.mapValues { it.value.toMutableList() }.toMutableMap().apply {
            this[parameter] = mutableListOf(value)

            if (MobilitySortType.CLOSEST.toString() == value) {
                if (!currentParams.containsKey("lat")) {
                    makeLocationRequest()
                }
            } else {
                cancelLocationRequest()
                removeLocation()
                // Example: switching away from CLOSEST with lat and lon but no radius drops both
                // coordinates; with radius present, they stay.
                if (!currentParams.containsKey("radius")) {
                    remove("lat")
                    remove("lon")
                }
            }
        }
    }
}
