/*
 * Tells whether a result cell is a promoted ad. Null or any cell that is not a SearchQuestCell
 * gives false.
 */
package com.oblera.nmp.mobility.search.searchresults

import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell

object MobilityObjectListUtils {
    fun isPromotedAd(cell: Cell?): Boolean {
        return cell is SearchQuestCell && cell.isPromoted
    }
}
