/*
 * Binds a day heading row, taking its text from the bound item when that item is a Header.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.view.View
import android.widget.TextView
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Header
import no.fenrivex.androidutils.ui.ViewUtil

/**
 * The day heading above a day's notifications.
 */
class HeaderViewHolder(view: View) : BaseItemViewHolder(view) {

    private val title: TextView by ViewUtil.find(view, R.id.title)

    override fun setupView() {
        // Any other item type sets the text to null, which clears what a recycled row showed
        // before.
        title.text = (notification as? Header)?.title
    }
}
