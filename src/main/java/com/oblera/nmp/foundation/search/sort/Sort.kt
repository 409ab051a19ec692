/*
 * Pairs a SortType with a SearchKey and, by default, derives the description and legacy order from
 * that pair.
 */
package com.oblera.nmp.foundation.search.sort

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import no.ralrizo.search.SearchKey

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
data class Sort(
    val sort: SortType,
    @JsonIgnore val searchKey: SearchKey,
    val description: String = sort.getDescription(searchKey),
    @JsonIgnore val legacySortOrder: Int = sort.getLegacySort(searchKey),
) {
    /**
     * Prints only the sort type, not the key or the derived fields.
     */
    override fun toString() = sort.toString()
}
