/*
 * Orders sort options so that known RecommerceSortType names come first, ranked by their legacy
 * sort order for the given search key. Unknown names follow them but stay ahead of CLOSEST, and
 * two unknown names are compared as plain strings.
 */
package com.oblera.nmp.recommerce.search.sort

import no.fenrivex.android.util.crashes.AssertUtils
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

class RecommerceSortOptionComparator(private val searchKey: SearchKey) : Comparator<Sort> {

    override fun compare(o1: Sort, o2: Sort): Int {
        if (o1 == o2) {
            return 0
        }

        val i = toRecommerceSortTypeOrNull(o1.sort)
        val j = toRecommerceSortTypeOrNull(o2.sort)
        // Unknown sort types are placed after known ones, but before CLOSEST
        return if (i == null && j == null) {
            o1.sort.compareTo(o2.sort)
        } else if (i == null) {
            if (j == RecommerceSortType.CLOSEST) {
                -1
            } else {
                1
            }
        } else if (j != null) {
            val recommerceSortO1 = RecommerceSort(sort = i, searchKey = searchKey)
            val recommerceSortO2 = RecommerceSort(sort = j, searchKey = searchKey)
            val sortOrderO1 = recommerceSortO1.legacySortOrder
            val sortOrderO2 = recommerceSortO2.legacySortOrder
            // Subtraction gives the sign the Comparator contract needs; for example, legacy orders
            // 3 and 1 give 2, so o1 sorts after o2.
            sortOrderO1 - sortOrderO2
        } else {
            if (i == RecommerceSortType.CLOSEST) {
                1
            } else {
                -1
            }
        }
    }

    private fun toRecommerceSortTypeOrNull(sortName: String): RecommerceSortType? {
        return try {
            RecommerceSortType.valueOf(sortName)
        } catch (e: IllegalArgumentException) {
            // An unknown name is reported on each comparison that reaches this point and is then
            // treated as unknown.
            AssertUtils.sendException(Throwable("Unknown sort type: $sortName", e))
            null
        }
    }
}
