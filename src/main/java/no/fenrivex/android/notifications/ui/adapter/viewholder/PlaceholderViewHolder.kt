package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.view.View
import android.widget.TextView
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Placeholder
import no.fenrivex.androidutils.ui.ViewUtil

/**
 * The row shown in place of an empty list: a title and a line of text.
 */
class PlaceholderViewHolder(view: View) : BaseItemViewHolder(view) {

    private val title: TextView by ViewUtil.find(view, R.id.title)
    private val content: TextView by ViewUtil.find(view, R.id.content)

    override fun setupView() {
        (notification as? Placeholder)?.let {
            title.text = it.title
            content.text = it.subtitle
        }
    }
}
