/*
 * Turns a list of GridItemData into RecyclerView rows of three kinds: a link button, an item with
 * an icon, or an item without one. getItemViewType maps each item's subclass to an
 * AttributeViewType int. onCreateViewHolder turns that int back into the enum to pick a layout and
 * holder. onBindViewHolder then casts the item at that position to the type its holder expects.
 */
package no.fenrivex.ui.components.grid

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R
import no.fenrivex.ui.components.grid.AttributeViewType.LINK
import no.fenrivex.ui.components.grid.AttributeViewType.WITHOUT_ICON
import no.fenrivex.ui.components.grid.AttributeViewType.WITH_ICON

internal class AttributeGridAdapter(
    private val gridItemList: List<GridItemData>,
    private val onLinkClicked: (() -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // Anything that is neither a link nor an icon item falls to WITHOUT_ICON, so
        // onBindViewHolder's cast requires it to be a GridItemDataWithoutIcon.
        return when (gridItemList[position]) {
            is GridItemData.GridLinkItemData -> LINK.value
            is GridItemData.GridItemDataWithIcon -> WITH_ICON.value
            else -> WITHOUT_ICON.value
        }
    }

    /**
     * Each layout is inflated with attachToRoot false because the RecyclerView attaches the row
     * itself; the link layout's root must be a Button for the cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context).let { layoutInflater ->
            AttributeViewType.fromInt(viewType).let { type ->
                when (type) {
                    WITH_ICON -> GridItemWithIconViewHolder(
                        layoutInflater.inflate(
                            R.layout.grid_item_with_icon_view, parent, false
                        ) as ViewGroup
                    )
                    WITHOUT_ICON -> GridItemWithoutIconViewHolder(
                        layoutInflater.inflate(
                            R.layout.grid_item_without_icon_view, parent, false
                        ) as ViewGroup
                    )
                    LINK -> GridLinkViewHolder(
                        layoutInflater.inflate(
                            R.layout.grid_link_view, parent, false
                        ) as Button
                    )
                }
            }
        }

    override fun getItemCount() = gridItemList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GridItemWithIconViewHolder -> {
                // The cast holds because this holder was created from the view type derived from
                // the item at this position.
                holder.bind(gridItemList[position] as GridItemData.GridItemDataWithIcon)
            }
            is GridItemWithoutIconViewHolder -> {
                holder.bind(gridItemList[position] as GridItemData.GridItemDataWithoutIcon)
            }
            is GridLinkViewHolder -> {
                // The link row carries no item data, only the shared callback.
                holder.bind(onLinkClicked)
            }
        }
    }
}
