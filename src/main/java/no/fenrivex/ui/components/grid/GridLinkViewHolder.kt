/*
 * Wraps the link button, which each bind makes visible and sets to call the supplied callback.
 */
package no.fenrivex.ui.components.grid

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView

internal class GridLinkViewHolder(
    val button: Button
) : RecyclerView.ViewHolder(button) {

    fun bind(onLinkClicked: () -> Unit) {
        button.visibility = View.VISIBLE
        button.setOnClickListener { onLinkClicked() }
    }
}
