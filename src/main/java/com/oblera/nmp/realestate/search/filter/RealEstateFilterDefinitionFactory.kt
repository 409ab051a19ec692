/*
 * Picks the real-estate filter definition to show for a search, based only on the search key. Each
 * supported key gets a RealEstateFilterDefinition built with a matching sub-filter type. A key
 * with no match is reported and gets a plain FilterDefinition instead, so callers always receive a
 * value.
 */
package com.oblera.nmp.realestate.search.filter

import no.fenrivex.bottomsheetfilter.filters.definitions.RealEstateFilterDefinition
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

class RealEstateFilterDefinitionFactory : FilterDefinitionFactory {

    /**
     * Works as a single lookup: exactly one branch builds the result, and nothing from
     * searchResult is read.
     */
    override fun create(searchKey: SearchKey, searchResult: SearchResult): FilterDefinition {
        return when (searchKey) {
            SearchKey.SEARCH_ID_REALESTATE_HOMES -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.HOMES
                )
            }
            // New-building searches use the DEVELOPMENT sub-type, so the key and type names do not
            // line up one to one.
            SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.DEVELOPMENT
                )
            }
            SearchKey.SEARCH_ID_REALESTATE_PLOTS -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.PLOT
                )
            }
            SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_SALE
                )
            }
            // Homes abroad are filed under the leisure family as LEISURE_SALE_ABROAD, not
            // alongside HOMES.
            SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_SALE_ABROAD
                )
            }
            SearchKey.SEARCH_ID_REALESTATE_LEISURE_PLOTS -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_PLOT
                )
            }
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.LETTING
                )
            }
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.LETTING_WANTED
                )
            }
            // Commercial keys map to the BUSINESS_* sub-types. Company sale, though not a
            // COMMERCIAL key, also gets its own type below.
            SearchKey.SEARCH_ID_COMMERCIAL_SALE -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_SALE
                )
            }
            SearchKey.SEARCH_ID_COMMERCIAL_RENT -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_LETTING
                )
            }
            SearchKey.SEARCH_ID_COMMERCIAL_PLOTS -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_PLOT
                )
            }
            SearchKey.SEARCH_ID_COMPANY_SALE -> {
                RealEstateFilterDefinition(
                    RealEstateFilterDefinition.RealEstateSubFilterType.COMPANY_FOR_SALE
                )
            }
            else -> {
                // An unknown key is reported through AssertUtils rather than thrown, so a new
                // SearchKey without a branch here does not crash the filter screen.
                AssertUtils.sendException(
                    Throwable("No filter definition found for search key $searchKey")
                )
                // The empty base definition is the fallback that lets the screen open without
                // real-estate sub-filters.
                FilterDefinition()
            }
        }
    }
}
