/*
 * Tells whether a search result cell is a promoted ad, treating null and non-quest cells as not
 * promoted.
 */
package com.oblera.nmp.job.search.searchresults

import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell

object JobObjectListUtils {
    fun isPromotedAd(cell: Cell?): Boolean {
        return (cell as? SearchQuestCell)?.isPromoted == true
    }
}
