/*
 * Defines the row holders of the favorites list. Each subclass binds one kind of
 * FavoriteViewModel. Every holder also exposes ItemDetails, which the RecyclerView selection
 * library uses to map a touched row to its position and Long key.
 */
package no.fenrivex.android.favorites.view

import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.HeaderItemViewModel
import no.fenrivex.recyclerview.SectionHeaderView

/**
 * A row of the favorites list. Its selection key is the row's stable id.
 */
abstract class FavoriteViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Kotlin overrides cannot declare defaults, so the defaults here apply to every subclass. A
     * row can be bound with only its item.
     */
    abstract fun bind(
        item: FavoriteViewModel,
        isSelected: Boolean = false,
        clickListener: ((FavoriteItemViewModel) -> Unit)? = null,
        settingsClickedListener: ((FavoriteItemViewModel) -> Unit)? = null,
        noteClickedListener: ((FavoriteItemViewModel) -> Unit)? = null,
    )

    /**
     * A new ItemDetails is built on each access, so position and key are read at the moment the
     * selection library asks.
     */
    val itemDetails: ItemDetailsLookup.ItemDetails<Long>
        get() = object : ItemDetailsLookup.ItemDetails<Long>() {
            // This is RecyclerView.NO_POSITION when the holder is not bound to an adapter
            // position.
            override fun getPosition(): Int = bindingAdapterPosition

            // This is the adapter's stable id, and RecyclerView.NO_ID when stable ids are off.
            override fun getSelectionKey(): Long = itemId
        }
}

/**
 * A section header row: a month, or the number of search results.
 */
class HeaderItemViewHolder(private val header: SectionHeaderView) : FavoriteViewHolder(header) {
    override fun bind(
        item: FavoriteViewModel,
        isSelected: Boolean,
        clickListener: ((FavoriteItemViewModel) -> Unit)?,
        settingsClickedListener: ((FavoriteItemViewModel) -> Unit)?,
        noteClickedListener: ((FavoriteItemViewModel) -> Unit)?,
    ) {
        // The cast throws ClassCastException for any other row type, so the adapter must use this
        // holder only for HeaderItemViewModel rows.
        item as HeaderItemViewModel
        header.setTitle(item.title)
        header.setCountText(item.secondaryTitle)
    }
}
