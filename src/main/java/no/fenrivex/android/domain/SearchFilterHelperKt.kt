@file:JvmName("SearchFilterHelperKt")

package no.fenrivex.android.domain

import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical

/**
 * Helper by-passing save search if and only if:
 * searchKey.vertical = BAP && params.contains orgId
 */
fun isFilterlessUnsaveableOrgSearch(searchKey: SearchKey, params: Map<String, List<String>>): Boolean {
    // Only the presence of the "orgId" key counts. An empty value list still matches.
    return params.containsKey("orgId") && searchKey.vertical == Vertical.BAP
}

/**
 * The same check with the search key as receiver.
 */
@JvmName("isFilterlessUnsaveableOrgSearchOf")
fun SearchKey.isFilterlessUnsaveableOrgSearch(params: Map<String, List<String>>): Boolean =
    isFilterlessUnsaveableOrgSearch(this, params)
