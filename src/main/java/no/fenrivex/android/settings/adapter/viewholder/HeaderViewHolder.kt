package no.fenrivex.android.settings.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import no.fenrivex.android.settings.model.setting.Header
import no.fenrivex.recyclerview.SectionHeaderView

/**
 * A section header row. An empty title only reserves the section; the header row itself shows no
 * text.
 */
class HeaderViewHolder(private val view: SectionHeaderView) : RecyclerView.ViewHolder(view) {

    fun bind(header: Header) {
        view.setTitle(header.title)
    }
}
