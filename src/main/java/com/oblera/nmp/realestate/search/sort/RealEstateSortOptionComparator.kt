package com.oblera.nmp.realestate.search.sort

import java.util.Comparator

import no.fenrivex.android.util.crashes.AssertUtils
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * Known types are ordered by legacy sort order, and unknown names after them by string order.
 * CLOSEST is placed after unknown names.
 */
class RealEstateSortOptionComparator(private val searchKey: SearchKey) : Comparator<Sort> {
    override fun compare(o1: Sort, o2: Sort): Int {
        if (o1 == o2) {
            return 0
        }
        val sort1: RealEstateSortType? = toRealEstateSortTypeOrNull(o1.sort)
        val sort2: RealEstateSortType? = toRealEstateSortTypeOrNull(o2.sort)

        if (sort1 == null && sort2 == null) {
            // Both sort types are unknown, fallback to comparing them as strings
            return o1.sort.compareTo(o2.sort)
        }

        return when {
            sort1 == null && sort2 == RealEstateSortType.CLOSEST -> {
                // Always put CLOSEST last, so the unknown sort1 goes before it
                -1
            }
            sort1 == null -> {
                // Unknown sort types go after known ones
                1
            }
            sort2 == null && sort1 == RealEstateSortType.CLOSEST -> {
                // CLOSEST goes after the unknown sort2
                1
            }
            sort2 == null -> {
                // Known sort types go before unknown ones
                -1
            }
            else -> {
                val realEstateSort1 = RealEstateSort(checkNotNull(sort1), searchKey)
                val realEstateSort2 = RealEstateSort(checkNotNull(sort2), searchKey)
                // This is the difference of the legacy orders: 2 and 5 give -3, so the first sort
                // comes first.
                realEstateSort1.legacySortOrder - realEstateSort2.legacySortOrder
            }
        }
    }

    /**
     * An unknown name is reported every time it is compared, so one sort can report the same name
     * many times.
     */
    private fun toRealEstateSortTypeOrNull(sortName: String): RealEstateSortType? {
        return try {
            RealEstateSortType.valueOf(sortName)
        } catch (e: IllegalArgumentException) {
            AssertUtils.sendException(Throwable("Unknown sort type: $sortName", e))
            null
        }
    }
}
