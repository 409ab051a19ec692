package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.view.View

/**
 * A row that only takes up space while the list loads; it shows nothing of its own.
 */
class PlaceholderViewHolder(view: View) : BaseItemViewHolder(view) {
    override fun setupView() = Unit
}
