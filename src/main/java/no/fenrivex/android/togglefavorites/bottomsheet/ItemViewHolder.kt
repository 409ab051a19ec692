package no.fenrivex.android.togglefavorites.bottomsheet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.togglefavorites.R
import no.fenrivex.favorites.ui.models.Folder

/**
 * A folder row in the add-to-favorites sheet. The check mark shows when the item is in the folder.
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val name: TextView = itemView.findViewById(R.id.folder_name)
    private val checkmark: ImageView = itemView.findViewById(R.id.folder_checkmark)

    fun bind(folder: Folder, clickListener: (Long) -> Unit) {
        name.text = folder.name
        checkmark.visibility = if (folder.isSelected) View.VISIBLE else View.INVISIBLE
        itemView.setOnClickListener { clickListener(folder.id) }
    }
}
