package com.oblera.nmp.job.search.sort

import java.util.Comparator
import no.fenrivex.android.util.crashes.AssertUtils
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * Sorts the sort options in order of display
 * 1. Sort options supported by legacy system, by legacy sort order
 * 2. Sort options not supported, ordered alphabetically by name
 * [JobSortType.CLOSEST] is placed after the unsupported options.
 * */
internal class JobSortOptionComparator(private val searchKey: SearchKey) : Comparator<Sort> {

    override fun compare(o1: Sort, o2: Sort): Int {
        if (o1 == o2) return 0

        val s1 = o1.sort.toJobSortTypeOrNull()
        val s2 = o2.sort.toJobSortTypeOrNull()

        // Two unknown names fall back to plain string order.
        return if (s1 == null && s2 == null) {
            o1.sort.compareTo(o2.sort)
        } else if (s1 == null) {
            // Unknown names go after known sorts, except CLOSEST, which goes after the unknown
            // ones.
            when (s2) {
                JobSortType.CLOSEST -> -1
                else -> 1
            }
        } else if (s2 == null) {
            when (s1) {
                JobSortType.CLOSEST -> 1
                else -> -1
            }
        } else {
            val jobSort1 = JobSort(s1, searchKey)
            val jobSort2 = JobSort(s2, searchKey)
            // Known sorts use their legacy order, so two sorts with equal legacy order compare as
            // 0.
            return jobSort1.legacySortOrder - jobSort2.legacySortOrder
        }
    }

    /**
     * Unknown names are reported and then treated as unsupported, so sorting does not fail.
     */
    private fun String.toJobSortTypeOrNull(): JobSortType? = try {
        JobSortType.valueOf(this)
    } catch (e: IllegalArgumentException) {
        AssertUtils.sendException(Throwable("Unknown sort type: $this", e))
        null
    }
}
