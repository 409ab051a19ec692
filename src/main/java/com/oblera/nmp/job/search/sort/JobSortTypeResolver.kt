/*
 * Adapts JobSortType to the SortTypeResolver interface, turning its resolved or default choice for
 * a search key into that sort's string form.
 */
package com.oblera.nmp.job.search.sort

import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import no.ralrizo.search.SearchKey

class JobSortTypeResolver : SortTypeResolver {

    override fun resolveSort(
        sortStr: String?,
        searchKey: SearchKey,
        searchParamKeys: Set<String>,
    ): String = JobSortType.resolveSort(
        sortStr,
        searchKey,
        searchParamKeys,
    ).sort.toString()

    override fun getDefault(searchKey: SearchKey): String = JobSortType.default(searchKey).sort.toString()
}
