/*
 * Binds one favorite ad row in a list. AdInfoView handles the ad details and the settings button.
 * The holder itself wires the row click and shows a tappable note only when the comment is not
 * blank. It also switches the background and an image overlay to show whether the row is selected.
 */
package no.fenrivex.android.favorites.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel

class FavoriteItemViewHolder(view: View) : FavoriteViewHolder(view) {
    private val adInfo: AdInfoView = view.findViewById(R.id.ad_info)
    private val noteContainer: View = view.findViewById(R.id.note_container)
    private val note: TextView = view.findViewById(R.id.note)
    private val imageViewOverlay: ImageView = view.findViewById(R.id.image_overlay)

    @DrawableRes
    private val bgDefaultRes: Int = no.fenrivex.dna.R.drawable.bg_primary_ripple

    @ColorRes
    private val bgSelectedRes: Int = no.fenrivex.dna.R.color.legacy_support_warp_background_subtle

    override fun bind(
        item: FavoriteViewModel,
        isSelected: Boolean,
        clickListener: ((FavoriteItemViewModel) -> Unit)?,
        settingsClickedListener: ((FavoriteItemViewModel) -> Unit)?,
        noteClickedListener: ((FavoriteItemViewModel) -> Unit)?
    ) {
        // The cast throws ClassCastException for any other FavoriteViewModel subtype; after it,
        // item is smart-cast for the rest of bind.
        item as FavoriteItemViewModel
        adInfo.bind(item, settingsClickedListener)

        itemView.setOnClickListener {
            clickListener?.invoke(item)
        }

        // A null or blank comment hides the whole note container, so an empty note never takes
        // space.
        if (!item.comment.isNullOrBlank()) {
            noteContainer.visibility = View.VISIBLE
            note.text = item.comment
            noteContainer.setOnClickListener {
                noteClickedListener?.invoke(item)
            }
        } else {
            noteContainer.visibility = View.GONE
        }

        // Both branches set both the background and the overlay, so a recycled row never keeps the
        // selection look of an earlier item.
        if (isSelected) {
            view.setBackgroundResource(bgSelectedRes)
            imageViewOverlay.visibility = View.VISIBLE
        } else {
            view.setBackgroundResource(bgDefaultRes)
            imageViewOverlay.visibility = View.INVISIBLE
        }
    }
}
