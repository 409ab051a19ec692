/*
 * Supplies the notification pager's pages from the fixed list passed to the constructor. Each
 * page's type value serves as its view type, and onCreateViewHolder maps that value back to a tips
 * holder or a saved-search holder. Both holders inflate the same tab layout. notifyPageChange
 * rebinds one page, which it finds in the list.
 */
package no.fenrivex.android.notifications.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.NotificationPage
import no.fenrivex.android.notifications.ui.adapter.tabs.BasePageViewHolder
import no.fenrivex.android.notifications.ui.adapter.tabs.SavedSearchPageViewHolder
import no.fenrivex.android.notifications.ui.adapter.tabs.TipsPageViewHolder

internal class NotificationsPagerAdapter(
    private val pages: List<NotificationPage>,
) : RecyclerView.Adapter<BasePageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePageViewHolder {
        return when (NotificationPage.Type.fromValue(viewType)) {
            NotificationPage.Type.TIPS_PAGE -> LayoutInflater.from(parent.context).inflate(R.layout.page_tab_notification, parent, false).let { TipsPageViewHolder(it) }
            NotificationPage.Type.SAVED_SEARCH_PAGE -> LayoutInflater.from(parent.context).inflate(R.layout.page_tab_notification, parent, false).let { SavedSearchPageViewHolder(it) }
        }
    }

    override fun onBindViewHolder(holder: BasePageViewHolder, position: Int) {
        holder.bind(pages[position])
    }

    override fun getItemCount(): Int = pages.size

    /**
     * onCreateViewHolder decodes this value with fromValue, so the two mappings must stay inverse
     * to each other.
     */
    override fun getItemViewType(position: Int): Int = pages[position].type.value

    fun notifyPageChange(page: NotificationPage) {
        // The page is found with indexOf, so the first entry equal to the given page is the one
        // rebound.
        notifyItemChanged(pages.indexOf(page))
    }
}
