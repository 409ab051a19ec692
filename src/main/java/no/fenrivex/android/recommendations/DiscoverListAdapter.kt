/*
 * Keeps the discovery list shown in a RecyclerView and picks one of four view holders for each
 * item from its class; job ads get their own layout only on the object page and job profile
 * placements. update replaces the list through DiffUtil, while appendItems adds to the end. Both
 * drop unsupported items first, then ask the banner pool to preload the slot of the first native
 * item. Binding hands each holder its item, and attaching a holder reports that item to the
 * presenter as displayed. urlsForItem and sizeForItem answer image queries by position for ad
 * items.
 */
package no.fenrivex.android.recommendations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.recommendations.DiscoverJobAdViewHolder
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem

public class DiscoverListAdapter(
    private val discoverPresenter: DiscoverPresenter,
    private val getColumnWidth: () -> Int,
    private val bannerPool: BannerPool,
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Read once, on the first sizeForItem call, and cached, so later changes to what
     * getColumnWidth returns are not picked up.
     */
    private val columnWidth by lazy {
        getColumnWidth.invoke()
    }
    /**
     * Must change only together with a matching notify call, as update and appendItems do, or
     * RecyclerView's positions drift from the list.
     */
    internal val items: MutableList<DiscoveryItem> = mutableListOf()

    init {
        setHasStableIds(true)
    }

    /**
     * Stable ids come from the item's hashCode, so two items that hash alike share an id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }

    override fun getItemCount() = items.size

    /**
     * Any item that is not unsupported, native or external must be a DiscoveryAdItem, because the
     * else branch casts it.
     */
    override fun getItemViewType(position: Int): Int {
        // Unsupported items are filtered out before they reach the adapter
        return when (val item = items[position]) {
            is UnsupportedDiscoveryItem ->
                throw IllegalStateException("This ad should be filtered out")

            is DiscoveryNativeItem -> DISCOVER_NATIVE_ITEM
            is DiscoveryExternalItem -> DISCOVER_EXTERNAL_ITEM
            else -> if (shouldShowNewDesign(item as DiscoveryAdItem)) {
                DISCOVER_AD_ITEM_JOB
            } else {
                DISCOVER_AD_ITEM
            }
        }
    }

    /**
     * True only for ads whose type resolves to the JOB market and whose presenter placement is
     * OBJECT_PAGE or JOB_PROFILE; a null adType is passed on as an empty string.
     */
    private fun shouldShowNewDesign(item: DiscoveryAdItem) =
        MarketType.findType(item.adType.orEmpty()) == MarketType.JOB &&
                (discoverPresenter.recommendationMetaData.placement == RecommendationPlacement.OBJECT_PAGE ||
                        discoverPresenter.recommendationMetaData.placement == RecommendationPlacement.JOB_PROFILE)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DISCOVER_NATIVE_ITEM -> {
                // Native slots take their container from the banner pool instead of inflating a
                // layout.
                val itemView = bannerPool.createBannerContainer(parent)
                DiscoverNativeViewHolder(itemView)
            }

            DISCOVER_EXTERNAL_ITEM -> {
                // The root of discovery_item_external must be a ComposeView, or this cast throws.
                val itemView =
                    layoutInflater.inflate(R.layout.discovery_item_external, parent, false) as ComposeView
                DiscoveryExternalViewHolder(itemView)
            }

            DISCOVER_AD_ITEM -> {
                val itemView = layoutInflater.inflate(R.layout.discover_item, parent, false)
                DiscoverAdViewHolder(
                    parent = parent,
                    onItemClicked = discoverPresenter::onItemClicked,
                    view = itemView
                )
            }

            DISCOVER_AD_ITEM_JOB -> {
                val itemView = layoutInflater.inflate(R.layout.discover_item_job, parent, false)
                DiscoverJobAdViewHolder(
                    parent = parent,
                    onItemClicked = discoverPresenter::onItemClicked,
                    view = itemView
                )
            }

            else -> error("Unknown view type $viewType")
        }
    }

    /**
     * The casts rely on getItemViewType having chosen this holder type from the same item's class.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.apply {
            when (this) {
                is DiscoverAdViewHolder -> bind(item as DiscoveryAdItem)
                is DiscoverJobAdViewHolder -> bind(item as DiscoveryAdItem)
                is DiscoverNativeViewHolder -> bind(
                    item as DiscoveryNativeItem,
                    items,
                    discoverPresenter.advertisingPlacements
                )

                is DiscoveryExternalViewHolder -> bind(item as DiscoveryExternalItem, discoverPresenter::onItemClicked)
            }
        }
    }

    /**
     * Runs on every attach, so an item scrolled out and back into view is reported again;
     * holder.item was set by the earlier bind.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        when (holder) {
            is DiscoverAdViewHolder -> discoverPresenter.onItemDisplayed(holder.item)
            is DiscoveryExternalViewHolder -> discoverPresenter.onItemDisplayed(holder.item)
            is DiscoverNativeViewHolder -> discoverPresenter.onItemDisplayed(holder.item)
            is DiscoverJobAdViewHolder -> discoverPresenter.onItemDisplayed(holder.item)
        }
    }

    /**
     * A scalable image gets its URL without a dimension added; other images get the width added. A
     * negative position, such as RecyclerView.NO_POSITION, yields an empty list.
     */
    fun urlsForItem(position: Int): List<UrlResolver> {
        return if (position >= 0 && items[position] is DiscoveryAdItem) {
            val item = items[position] as DiscoveryAdItem
            if (item.image.scalable) {
                listOf(UrlResolver(item.image.url, UrlResolver.AddUrlDim.NONE))
            } else {
                listOf(UrlResolver(item.image.url, UrlResolver.AddUrlDim.WIDTH))
            }
        } else emptyList()
    }

    /**
     * With a column width of 300 and a 600x400 image, ratio is 1.5 and the result is [300, 200]; a
     * height of 0 falls back to ratio 1, giving a square.
     */
    fun sizeForItem(position: Int): IntArray? {
        return if (position >= 0 && items[position] is DiscoveryAdItem) {
            val item = items[position] as DiscoveryAdItem
            val ratio =
                if (item.image.height > 0) {
                    item.image.width.toFloat() / item.image.height
                } else 1f
            intArrayOf(columnWidth, (columnWidth / ratio).toInt())
        } else null
    }

    fun update(list: List<DiscoveryItem>) {
        val filteredList = list.filter { it !is UnsupportedDiscoveryItem }
        // The diff is computed against the old contents before they are replaced, with the new
        // list passed first.
        val result = DiffUtil.calculateDiff(
            DiffCallback(
                filteredList,
                items
            )
        )
        items.clear()
        items.addAll(filteredList)
        // Dispatched only after items holds the new list, so rebinds triggered by the updates read
        // the new data.
        result.dispatchUpdatesTo(this)
        preloadRecommendationBanner()
    }

    fun appendItems(list: List<DiscoveryItem>) {
        val filteredList = list.filter { it !is UnsupportedDiscoveryItem }
        // The old size is the index of the first appended item: with 10 items and 3 new ones, the
        // range starts at 10 with count 3.
        val lastIndex = items.size
        items.addAll(filteredList)
        notifyItemRangeInserted(lastIndex, filteredList.size)
        preloadRecommendationBanner()
    }

    /**
     * Uses only the first advertising placement and the first native item; does nothing when
     * placements are null or empty, or no native item is present.
     */
    private fun preloadRecommendationBanner() {
        discoverPresenter.advertisingPlacements?.firstOrNull()?.let { firstAdvertisingData ->
            val indexToPreload = items.indexOfFirst { it is DiscoveryNativeItem }
            if (indexToPreload >= 0)
                bannerPool.preload(indexToPreload, firstAdvertisingData)
        }
    }
}
