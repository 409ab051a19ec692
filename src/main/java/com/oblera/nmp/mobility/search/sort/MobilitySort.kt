/*
 * Pairs a sort type with a search key and derives a description and a legacy order from both.
 * Jackson writes it as an object with only sort and description, because the other two fields are
 * ignored.
 */
package com.oblera.nmp.mobility.search.sort

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import no.ralrizo.search.SearchKey

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
data class MobilitySort(
    val sort: MobilitySortType,
    @JsonIgnore val searchKey: SearchKey,
    val description: String = sort.getDescription(searchKey),
    @JsonIgnore val legacySortOrder: Int = sort.getLegacySort(searchKey),
) {
    /**
     * Prints only the sort type, not the usual data class field list.
     */
    override fun toString() = sort.toString()
}
