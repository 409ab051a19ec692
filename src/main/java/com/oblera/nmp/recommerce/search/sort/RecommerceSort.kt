/*
 * Pairs a sort type with a search key; description and legacy sort order default to values the
 * sort type derives for that key, and Jackson serialises only sort and description.
 */
package com.oblera.nmp.recommerce.search.sort

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore

import no.ralrizo.search.SearchKey

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
data class RecommerceSort(
    val sort: RecommerceSortType,

    @JsonIgnore
    val searchKey: SearchKey,

    val description: String = sort.getDescription(searchKey),

    @JsonIgnore
    val legacySortOrder: Int = sort.getLegacySort(searchKey),
) {
    override fun toString(): String {
        return sort.toString()
    }
}
