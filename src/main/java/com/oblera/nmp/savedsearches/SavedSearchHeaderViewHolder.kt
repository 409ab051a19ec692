/*
 * Binds a section header row in the saved-search list, looking up the title view on each bind and
 * showing the header's section string.
 */
package com.oblera.nmp.savedsearches

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SavedSearchHeaderViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    fun bind(header: SavedSearchListItem.SectionHeaderItem) {
        itemView.findViewById<TextView>(R.id.saved_search_section_header_title).text = header.section
    }
}
