/*
 * Maps a touch event to selection details for the RecyclerView selection library. It finds the
 * child view under the touch point and returns the itemDetails of its FavoriteViewHolder, or null
 * when no such holder is there.
 */
package no.fenrivex.android.favorites

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.favorites.view.FavoriteViewHolder

class ItemDetailsLookup(private val recyclerView: RecyclerView) : androidx.recyclerview.selection.ItemDetailsLookup<Long>() {
    override fun getItemDetails(event: MotionEvent): androidx.recyclerview.selection.ItemDetailsLookup.ItemDetails<Long>? =
                recyclerView.findChildViewUnder(event.x, event.y)?.let {
                    (recyclerView.getChildViewHolder(it) as? FavoriteViewHolder)?.itemDetails
                }
}
