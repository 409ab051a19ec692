/*
 * Orders search sort options by the legacy order of their SortType for one SearchKey. Names that
 * match no SortType go after the known types but before CLOSEST.
 */
package no.fenrivex.android.search.sort

import androidx.compose.runtime.internal.StabilityInferred
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort as QuestSort

@StabilityInferred(parameters = 1)
class SortOptionComparator(private val searchKey: SearchKey) : Comparator<QuestSort> {
    override fun compare(o1: QuestSort, o2: QuestSort): Int {
        if (o1 == o2) {
            return 0
        }

        // Names that match no SortType constant become null instead of throwing.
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
            // Two unknown names fall back to plain string order.
            return o1.sort.compareTo(o2.sort)
        } else if (sortType1 == null) {
            // An unknown sort option goes before CLOSEST and after every other known type
            return if (sortType2 == SortType.CLOSEST) -1 else 1
        } else if (sortType2 == null) {
            return if (sortType1 == SortType.CLOSEST) 1 else -1
        } else {
            val sort1 = Sort(sortType1, searchKey)
            val sort2 = Sort(sortType2, searchKey)
            // Sorts by ascending legacy order: for example, 3 against 5 gives -2, so o1 sorts
            // first.
            return sort1.legacySortOrder - sort2.legacySortOrder
        }
    }
}
