/*
 * Backs a RecyclerView that mixes favorite rows with section headers and routes row clicks,
 * settings, note and swipe-delete actions to FavoritesPresenter. The items list is the shared
 * state. View type, stable id, sticky-header lookup, divider and delete rules all read it by
 * position. updateItems, insertItem and itemDeleted change it, then refresh the whole list.
 * tracker must be assigned before any favorite row binds or a swipe is checked, because
 * onBindViewHolder and canDeleteItem read it.
 */
package no.fenrivex.android.favorites.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.android.favorites.FavoritesPresenter
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.HeaderItemViewModel
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.recyclerview.R
import no.fenrivex.recyclerview.SectionHeaderView
import no.fenrivex.recyclerview.StickyHeaderAdapter
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter
import no.fenrivex.ui.components.swipetoaction.SwipeToDeleteAdapter

@StabilityInferred(parameters = 0)
class FavoritesAdapter(
    val presenter: FavoritesPresenter,
    private val onFavoriteItemClickedListener: (GlobalScreensWithMaster, Long) -> Unit
) : RecyclerView.Adapter<FavoriteViewHolder>(),
    SeparatorDecorationAdapter,
    SwipeToDeleteAdapter,
    StickyHeaderAdapter {

    lateinit var tracker: SelectionTracker<Long>

    var items = mutableListOf<FavoriteViewModel>()

    init {
        // With stable ids, getItemId must return a distinct id per row, and the selection tracker
        // is queried with these same ids.
        setHasStableIds(true)
    }

    fun updateItems(list: List<FavoriteViewModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        private const val VIEW_TYPE_INVALID = -1
        private const val VIEW_TYPE_FAVORITE_ITEM = 1
        private const val VIEW_TYPE_FAVORITE_HEADER = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_FAVORITE_HEADER -> {
                val header =
                    inflater.inflate(R.layout.section_header_list_item, parent, false) as SectionHeaderView
                HeaderItemViewHolder(header)
            }
            else -> {
                val favoriteItem: View = inflater.inflate(
                    no.fenrivex.android.favorites.R.layout.favorite_item,
                    parent,
                    false
                )
                FavoriteItemViewHolder(favoriteItem)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        // Out-of-range positions report -1, so canDeleteItem and allowItemDividerAnySide return
        // false for them.
        !in items.indices -> VIEW_TYPE_INVALID
        else -> {
            when (items[position]) {
                is HeaderItemViewModel -> VIEW_TYPE_FAVORITE_HEADER
                else -> VIEW_TYPE_FAVORITE_ITEM
            }
        }
    }

    override fun getItemId(position: Int): Long = items[position].id

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        // Any row that is not a favorite item takes the header branch and is cast to
        // HeaderItemViewModel.
        if (getItemViewType(position) == VIEW_TYPE_FAVORITE_ITEM) {
            holder.bind(
                items[position] as FavoriteItemViewModel,
                tracker.isSelected(items[position].id),
                { item ->
                    presenter.favoriteItemClicked(item) {
                        // The presenter picks the target screen and calls back with it, and the
                        // listener gets that screen plus the row's itemId.
                        onFavoriteItemClickedListener(it, item.itemId)
                    }
                },
                { item -> presenter.favoriteItemSettingsClicked(item) }
            ) { item ->
                presenter.itemWriteNoteClicked(item)
            }
        } else {
            holder.bind(items[position] as HeaderItemViewModel)
        }
    }

    override fun shouldShowSectionHeaders(): Boolean {
        return presenter.shouldShowSectionHeaders()
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Walks back from the item to position 0 and takes the first header. With headers at 0 and
        // 4, item 6 gives 4. With no header at all, it gives 0.
        return (itemPosition downTo 0).firstOrNull(this::isHeader) ?: 0
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.section_header_list_item
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        if (header is SectionHeaderView) {
            // If the position holds no header, for example the fallback 0 when the list has none,
            // the header view is left unchanged.
            val headerItem = items[headerPosition] as? HeaderItemViewModel
            headerItem?.let {
                header.setTitle(it.title)
                header.setCountText(it.secondaryTitle)
            }
        }
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return when (itemPosition) {
            !in items.indices -> false
            else -> items[itemPosition] is HeaderItemViewModel
        }
    }

    /**
     * Inserts a new item at a position, or at the end if position is out of range.
     */
    fun insertItem(item: FavoriteViewModel, position: Int) {
        when {
            // Negative positions are ignored, and positions at or past the end append. With 3
            // items, position 3 appends, while position 1 inserts before the old second item.
            position < 0 ->
                return
            position in items.indices -> {
                items.add(position, item)
                notifyDataSetChanged()
            }
            else -> {
                items.add(item)
                notifyDataSetChanged()
            }
        }
    }

    fun itemDeleted(item: FavoriteItemViewModel) {
        // indexOf finds the first equal entry, and an item not in the list is ignored.
        val index = items.indexOf(item)
        if (index != -1) {
            itemDeleted(index)
        }
    }

    override fun itemDeleted(position: Int) {
        // removeAt returns the removed model, which the presenter gets along with its former
        // position before the list refreshes.
        presenter.favoriteSwipedToDelete(items.removeAt(position), position)
        notifyDataSetChanged()
    }

    override fun canDeleteItem(position: Int): Boolean {
        // Swipe-delete is allowed only on favorite rows, and only while no row is selected.
        return getItemViewType(position) == VIEW_TYPE_FAVORITE_ITEM && !tracker.hasSelection()
    }

    override fun getContext(): Context = presenter.context

    override fun allowItemDividerAnySide(position: Int): Boolean {
        // Dividers are drawn only next to favorite rows, never next to headers.
        return getItemViewType(position) == VIEW_TYPE_FAVORITE_ITEM
    }
}
