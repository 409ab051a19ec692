/*
 * Binds one saved-search row: the title, a notification summary built by getNotificationsString, a
 * colour for that summary, and click handlers for the row and its settings button. Views are found
 * once at construction and reused across binds.
 */
package com.oblera.nmp.savedsearches

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch

class SavedSearchItemViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.search_title)
    private val notificationsView: TextView = itemView.findViewById(R.id.notifications)
    private val settingsButton: ImageView = itemView.findViewById(R.id.settings_button)

    fun setSavedSearch(
        item: SavedSearchListItem.SavedSearchItem,
        onSavedSearchClicked: (SavedSearch.Existing) -> Unit,
        onSettingsClicked: (SavedSearch.Existing) -> Unit,
    ) {
        val description = item.savedSearch.description
        val notifications = item.savedSearch.inputNotifications
        textView.text = description
        notificationsView.text = textView.context.getNotificationsString(notifications)
        // Colour follows the unfiltered list, while the text counts only push, email and NC
        // entries.
        val colorRes = if (item.savedSearch.inputNotifications.isEmpty()) {
            no.fenrivex.dna.R.color.legacy_support_warp_text_subtle
        } else {
            no.fenrivex.dna.R.color.legacy_support_warp_text_link
        }
        notificationsView.setTextColor(notificationsView.context.getColor(colorRes))
        // Listeners are replaced on every bind, so a recycled holder reports its current item.
        itemView.setOnClickListener { onSavedSearchClicked.invoke(item.savedSearch) }
        settingsButton.setOnClickListener { onSettingsClicked.invoke(item.savedSearch) }
    }

}
