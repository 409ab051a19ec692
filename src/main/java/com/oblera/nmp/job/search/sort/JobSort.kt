/*
 * Pairs a JobSortType with a SearchKey; the description and legacy sort order default to values
 * the type computes for that key.
 */
package com.oblera.nmp.job.search.sort

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import no.ralrizo.search.SearchKey

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
data class JobSort(
    val sort: JobSortType,
    @JsonIgnore
    val searchKey: SearchKey,
    val description: String = sort.getDescription(searchKey),
    @JsonIgnore
    val legacySortOrder: Int = sort.getLegacySort(searchKey),
) {
    override fun toString() = sort.toString()
}
