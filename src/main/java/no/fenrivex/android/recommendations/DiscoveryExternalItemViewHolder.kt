/*
 * Binds a partner item row by replacing the ComposeView's content with the composable built from
 * the item and its click handler.
 */
package no.fenrivex.android.recommendations

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem

/**
 * An external (partner) item in the legacy recommendation list, drawn by ExternalDiscovery.
 */
class DiscoveryExternalViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    /**
     * Holds the item from the last bind.
     */
    lateinit var item: DiscoveryExternalItem

    fun bind(item: DiscoveryExternalItem, onItemClicked: (item: DiscoveryExternalItem) -> Unit) {
        this.item = item
        // setContent replaces any earlier content, so a recycled row shows only the new item.
        composeView.setContent(discoveryExternalViewHolderBind(item, onItemClicked))
    }
}
