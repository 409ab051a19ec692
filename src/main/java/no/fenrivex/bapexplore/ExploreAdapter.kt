/*
 * Feeds a RecyclerView from a list of ExploreAdapterItem entries: a category grid, a
 * recommendations header and a promo card. Each view holder wraps one
 * SingleItemRecyclerComposeView, and the item's type picks both its view type and its stable id.
 * Creating the promo holder also sends a content-card view event. Dismissing the promo removes it
 * from the list and reports its index to the caller through notifyItemRemovedParentAdapter.
 */
package no.fenrivex.bapexplore

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

class ExploreAdapter(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val notifyItemRemovedParentAdapter: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This adapter owns the list: updateItems replaces its contents and dismissPromo removes
     * entries from it.
     */
    private val items = mutableListOf<ExploreAdapterItem>()

    init {
        setHasStableIds(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<ExploreAdapterItem>) {
        items.clear()
        items.addAll(newItems)
        // The whole list may change in one call, so every row is refreshed rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id is the view-type constant, so every Promo gets id 2 and every CategoryGrid gets
        // id 0.
        return when (items[position]) {
            is ExploreAdapterItem.CategoryGrid -> VIEW_TYPE_CATEGORY_GRID.toLong()
            is ExploreAdapterItem.RecommendationsHeader -> VIEW_TYPE_RECOMMENDATIONS_HEADER.toLong()
            is ExploreAdapterItem.Promo -> VIEW_TYPE_PROMO.toLong()
        }
    }

    override fun getItemViewType(position: Int) = when (items[position]) {
        is ExploreAdapterItem.CategoryGrid -> VIEW_TYPE_CATEGORY_GRID
        is ExploreAdapterItem.RecommendationsHeader -> VIEW_TYPE_RECOMMENDATIONS_HEADER
        is ExploreAdapterItem.Promo -> VIEW_TYPE_PROMO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SingleItemRecyclerComposeView(parent.context).apply {
            setLayoutParams(
                StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        return when (viewType) {
            VIEW_TYPE_CATEGORY_GRID -> ViewHolderCategoryGrid(view)
            VIEW_TYPE_RECOMMENDATIONS_HEADER -> ViewHolderRecommendationsHeader(view)
            VIEW_TYPE_PROMO -> {
                // The promo is looked up by type, not by position, and first() throws if the list
                // holds no Promo.
                val promo = items.filterIsInstance<ExploreAdapterItem.Promo>().first()
                val contentCard = promo.contentCard
                // This runs only when a new promo holder is created, not on each bind, so a
                // recycled holder sends no new event.
                pulseTrackerHelper.track(
                    CommonTracking.trackViewContentCard(
                        cardId = contentCard.cardId,
                        cardLocation = contentCard.cardLocation.stringValue,
                        primaryButtonText = contentCard.primaryButton?.text,
                        surface = "MarketFrontpage",
                        vertical = PulseVerticalHelper.Recommerce.root
                    )
                )
                ViewHolderPromo(view) {
                    dismissPromo()
                }
            }
            else -> {
                throw IllegalArgumentException("Unknown view type $viewType")
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) = when (holder) {
        is ViewHolderCategoryGrid -> {
            // Each cast relies on getItemViewType having chosen this holder from the item at the
            // same position.
            holder.bindViewHolder((items[position] as ExploreAdapterItem.CategoryGrid).filters)
        }
        is ViewHolderRecommendationsHeader -> {
            holder.bindViewHolder(items[position] as ExploreAdapterItem.RecommendationsHeader)
        }
        is ViewHolderPromo -> {
            holder.bindViewHolder((items[position] as ExploreAdapterItem.Promo).contentCard)
        }
        else -> {}
    }

    private fun dismissPromo() {
        // With items [CategoryGrid, Promo, RecommendationsHeader], promoIndex is 1, and that index
        // is passed to the callback.
        val promoIndex = items.indexOfFirst { it is ExploreAdapterItem.Promo }
        if (promoIndex != -1) {
            items.removeAt(promoIndex)
            // This adapter calls no notify method itself here; only the callback learns of the
            // removal.
            notifyItemRemovedParentAdapter(promoIndex)
        }
    }

    private companion object {
        const val VIEW_TYPE_CATEGORY_GRID = 0
        const val VIEW_TYPE_RECOMMENDATIONS_HEADER = 1
        const val VIEW_TYPE_PROMO = 2
    }
}
