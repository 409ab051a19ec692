/*
 * Pairs a sort type with a SearchKey, deriving description and legacy order from both; JSON output
 * holds only sort and description.
 */
package com.oblera.nmp.realestate.search.sort

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore

import no.ralrizo.search.SearchKey

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
data class RealEstateSort(
    val sort: RealEstateSortType,
    @JsonIgnore
    val searchKey: SearchKey,
    val description: String = sort.getDescription(searchKey),
    @JsonIgnore
    val legacySortOrder: Int = sort.getLegacySort(searchKey)
) {
    /**
     * Yields only the sort type's string form.
     */
    override fun toString(): String {
        return sort.toString()
    }
}
