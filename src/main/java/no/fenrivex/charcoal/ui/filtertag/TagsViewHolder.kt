/*
 * Binds one applied filter's label and its two click callbacks onto a chip.
 */
package no.fenrivex.charcoal.ui.filtertag

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip

import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData

class TagsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The cast throws unless the holder is given a Chip.
     */
    private val chip: Chip = view as Chip

    fun bind(
        filterTagItem: AppliedFilterData,
        tagTextClicked: () -> Unit,
        removeTagClicked: () -> Unit
    ) {
        chip.text = filterTagItem.label
        // Rebinding replaces both listeners, so a recycled chip never calls the previous item's
        // callbacks.
        chip.setOnClickListener {
            tagTextClicked()
        }
        chip.setOnCloseIconClickListener {
            removeTagClicked()
        }
    }
}
