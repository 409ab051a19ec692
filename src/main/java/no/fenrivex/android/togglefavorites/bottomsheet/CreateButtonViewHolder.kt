/*
 * Holds the create-folder row and forwards taps on its container view to the adapter's callback.
 */
package no.fenrivex.android.togglefavorites.bottomsheet

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.android.favorites.R

class CreateButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val container: View = itemView.findViewById(R.id.container)

    /**
     * This runs on each bind and replaces the previous listener.
     */
    fun initCreateButton(clickListener: () -> Unit) {
        container.setOnClickListener {
            clickListener()
        }
    }
}
