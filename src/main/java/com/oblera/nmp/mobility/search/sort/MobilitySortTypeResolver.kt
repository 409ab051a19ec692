/*
 * Adapts MobilitySortType to the SortTypeResolver interface. The default and resolved sorts are
 * computed there for the search key, and only the string form of their sort field is returned to
 * the caller.
 */
package com.oblera.nmp.mobility.search.sort

import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import no.ralrizo.search.SearchKey

internal class MobilitySortTypeResolver : SortTypeResolver {
    override fun getDefault(searchKey: SearchKey): String {
        return MobilitySortType.default(searchKey).sort.toString()
    }

    override fun resolveSort(sortStr: String?, searchKey: SearchKey, searchParamKeys: Set<String>): String {
        return MobilitySortType.resolveSort(sortStr, searchKey, searchParamKeys).sort.toString()
    }
}
