/*
 * Orders search sorts for one SearchKey by the legacy order of their SortType. Names that match no
 * SortType go after known ones but before CLOSEST, and are ordered by name among themselves.
 */
package com.oblera.nmp.foundation.search.sort

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort as SearchSort
import java.util.Comparator

class SortOptionComparator(private val searchKey: SearchKey) : Comparator<SearchSort> {

    override fun compare(o1: SearchSort, o2: SearchSort): Int {
        if (o1 == o2) {
            return 0
        }

        val sortType1 = try {
            SortType.valueOf(o1.sort)
        } catch (e: Exception) {
            null
        }
        val sortType2 = try {
            SortType.valueOf(o2.sort)
        } catch (e: Exception) {
            null
        }

        if (sortType1 == null && sortType2 == null) {
            return o1.sort.compareTo(o2.sort)
        }
        if (sortType1 == null) {
            return if (sortType2 == SortType.CLOSEST) {
                -1
            } else {
                1
            }
        }
        if (sortType2 == null) {
            return if (sortType1 == SortType.CLOSEST) {
                1
            } else {
                -1
            }
        }

        val sort1 = Sort(sortType1, searchKey)
        val sort2 = Sort(sortType2, searchKey)

        // Only the sign matters: orders 2 and 5 give -3, so the first sort comes earlier.
        return sort1.legacySortOrder - sort2.legacySortOrder
    }
}
