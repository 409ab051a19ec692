/*
 * Orders Sort options for one search key. Each option's sort string is parsed into a
 * MobilitySortType. Known types are ranked by the legacy order that MobilitySort computes for this
 * key. Unknown strings go after known ones, except that they go before CLOSEST.
 */
package com.oblera.nmp.mobility.search.sort

import no.fenrivex.android.util.crashes.AssertUtils
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

class MobilitySortOptionComparator(val searchKey: SearchKey) : Comparator<Sort> {
    override fun compare(o1: Sort, o2: Sort): Int {
        val key1 = o1.sort
        val key2 = o2.sort
        // Sort objects that are equal return 0 before any parsing, so they never trigger a report.
        if (o1 == o2) {
            return 0
        }
        val sort1 = key1.toMobilitySortTypeOrNull()
        val sort2 = key2.toMobilitySortTypeOrNull()

        return when {
            sort1 == null && sort2 == null -> {
                // Two unknown keys fall back to plain String order, so "a" comes before "b".
                key1.compareTo(key2)
            }

            // Unknown sort types go after known ones, but before CLOSEST
            sort1 == null -> {
                if (sort2 == MobilitySortType.CLOSEST) -1 else 1
            }

            sort2 == null -> {
                if (sort1 == MobilitySortType.CLOSEST) 1 else -1
            }

            else -> {
                val mobilitySort1 = MobilitySort(sort1, searchKey)
                val mobilitySort2 = MobilitySort(sort2, searchKey)
                // Subtracts the two orders: 3 and 5 give -2, so the first option sorts first.
                mobilitySort1.legacySortOrder - mobilitySort2.legacySortOrder
            }
        }
    }

    /**
     * Enum valueOf needs an exact name match. A miss is reported through AssertUtils on every
     * call, so one bad key can be reported once per comparison it takes part in.
     */
    fun String.toMobilitySortTypeOrNull(): MobilitySortType? {
        return try {
            MobilitySortType.valueOf(this)
        } catch (e: IllegalArgumentException) {
            AssertUtils.sendException(
                Throwable("Unknown sort type: $this", e)
            )
            null
        }
    }
}
