package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.view.View

/**
 * A notification of a kind this app version doesn't know. It is listed but shows no content.
 */
class UnknownViewHolder(view: View) : BaseItemViewHolder(view) {
    override fun setupView() = Unit
}
