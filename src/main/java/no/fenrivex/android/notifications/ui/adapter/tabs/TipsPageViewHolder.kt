/*
 * Fills the tips tab of the notifications pager. It puts the page's adapter into the shared
 * recycler with a vertical linear layout and turns pull to refresh off.
 */
package no.fenrivex.android.notifications.ui.adapter.tabs

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import no.fenrivex.android.notifications.data.model.TipsPage
import no.fenrivex.android.notifications.ui.Constants

/**
 * The tips tab: a plain list without sorting, deleting or pull to refresh.
 */
internal class TipsPageViewHolder(view: View) : BasePageViewHolder(view) {

    override fun setupRecycler() {
        // A page of any other type leaves the recycler untouched.
        val page = page as? TipsPage ?: return
        recycler.adapter = page.adapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.tag = Constants.RECYCLER_TIPS_TAG
        // scrollState is called each time the recycler is set up, and only a non-null saved state
        // is passed to restoreListviewState.
        page.scrollState.invoke()?.let { recycler.restoreListviewState(it) }
    }

    override fun setupSwipeRefresh() {
        swipeRefresh.isEnabled = false
    }
}
