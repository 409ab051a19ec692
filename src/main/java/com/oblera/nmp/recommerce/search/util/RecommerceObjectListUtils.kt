package com.oblera.nmp.recommerce.search.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.ui.cell.BapCellGridViewHolder
import no.fenrivex.searchui.cell.BapCell
import com.oblera.nmp.foundation.search.ui.cell.Cell

/**
 * The view-based result cells of the recommerce search, used when a cell is not drawn with
 * Compose. Only the recommerce grid cell (view type 4) is made here.
 */
object RecommerceObjectListUtils {
    private const val BAP_CELL_VIEW_TYPE = 4

    fun createView(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != BAP_CELL_VIEW_TYPE) {
            throw IllegalStateException("unknown viewtype in list : $viewType")
        }
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.recommerce_result_list_item_card, viewGroup, false)
        val viewHolder = BapCellGridViewHolder(view, viewGroup)
        // populateView finds the holder again through this tag.
        view.tag = viewHolder
        return viewHolder
    }

    fun populateView(view: View, viewType: Int, data: Cell, vertical: String?) {
        if (viewType != BAP_CELL_VIEW_TYPE) {
            throw IllegalArgumentException("unknown viewtype in list : $viewType")
        }
        (view.tag as BapCellGridViewHolder).populate(data as BapCell, vertical)
    }
}
