/*
 * RecyclerView holder that wraps one GridItemView; bind forwards each item to its setData.
 */
package no.fenrivex.ui.components.grid

import androidx.recyclerview.widget.RecyclerView

class GridItemViewHolder(val gridItemView: GridItemView) : RecyclerView.ViewHolder(gridItemView) {
    fun bind(item: GridItemData) {
        gridItemView.setData(item)
    }
}
