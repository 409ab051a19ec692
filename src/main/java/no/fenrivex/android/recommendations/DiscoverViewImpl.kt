/*
 * A vertical staggered grid of discovery recommendations, built on LegacyRecyclerView, that hands
 * loading, paging, tracking and object-page opening to a DiscoverPresenter created with this view.
 * setNestedItems must run before update, appendItems or setPreloadedResults, because it creates
 * the lateinit list adapter and the ConcatAdapter that may place a header view or adapter ahead of
 * the list. While scrolling, images are preloaded through the ConcatAdapter's position mapping,
 * and the more-listener asks the presenter for the next page. When the view is detached, the
 * presenter's subscriptions are cancelled and the banner pool is cleared.
 */
package no.fenrivex.android.recommendations

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.LinkedList
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.util.addTo
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.recyclerview.LegacyRecyclerView
import org.koin.core.context.GlobalContext

open class DiscoverViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LegacyRecyclerView(context, attrs), DiscoverView {

    class Callback(val openObjectPage: (DiscoveryAdItem) -> Unit)

    var callback: Callback? = null
        set(value) {
            // Assigning null only replaces the stored field, so the presenter keeps the
            // open-object-page callback it already had.
            value?.let {
                discoverPresenter.openObjectPageCallback = it.openObjectPage
            }
            field = value
        }

    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var discoverListAdapter: DiscoverListAdapter
    /**
     * Created while properties are initialized, so the presenter receives this view before the
     * init block has run.
     */
    private val discoverPresenter = DiscoverPresenter(context, this)
    private val imageLoader by lazy {
        FinnImageLoader(context)
    }
    /**
     * Lazy, but update and onDetachedFromWindow both call clear, which creates the pool if it does
     * not exist yet.
     */
    private val bannerPool by lazy {
        BannerPool(
            context = context,
            infoButtonListener = object : AdvertInformationButtonListener {
                override fun onClickAdvertInformationButton() {
                    // no action
                }
            },
            visibleLoader = false,
            isCompose = false,
        )
    }

    /**
     * Resolved lazily from the Koin root scope the first time setNestedItems reads favorites.
     */
    val favoriteButtonStateProducer: FavoriteButtonStateProducer by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * The initial 2 matches the layout manager built in init, and the setter swaps the layout
     * manager only on a real change. The list adapter's column width reads this value, for example
     * 1080 px wide with 3 columns gives 360.
     */
    var columns: Int = 2
        set(value) {
            if (value != field) {
                val layoutManager = StaggeredGridLayoutManager(value, StaggeredGridLayoutManager.VERTICAL)
                this.layoutManager = layoutManager
                field = value
            }
        }

    init {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        this.layoutManager = layoutManager

        itemAnimator = null

        // The preloader receives global ConcatAdapter positions, which are mapped back to the
        // wrapped adapter. With a SingleItem header, global position 5 becomes list position 4.
        // Header adapters give no URLs and a null size.
        val preloader = imageLoader.getPreloader({ position ->
            val (adapter, adapterPosition) = concatAdapter.getWrappedAdapterAndPosition(position)
            when (adapter) {
                is DiscoverListAdapter -> adapter.urlsForItem(adapterPosition)
                else -> emptyList()
            }
        }, { _, position, _ ->
            val (adapter, adapterPosition) = concatAdapter.getWrappedAdapterAndPosition(position)
            when (adapter) {
                is DiscoverListAdapter -> adapter.sizeForItem(adapterPosition)
                else -> null
            }
        })

        addOnScrollListener(preloader)
        // Fetches the next page through the presenter. shouldSkipLoadMore below is true only when
        // the last visible position is 0.
        setupMoreListener({ discoverPresenter.onLoadMoreData() }, 10)

        // Standard ViewGroup behaviour: every pointer of one gesture goes to a single child
        // instead of being split across cards.
        setMotionEventSplittingEnabled(false)
    }

    override fun setColumnCount(columns: Int) {
        this.columns = columns
    }

    fun setNestedItems(nestedItems: NestedItems) {
        // Isolated view types and stable IDs keep a header adapter's types and IDs from clashing
        // with those of the list adapter.
        val recyclerViewAdapterConfig = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS)
            .build()
        // Each call builds a new list adapter and ConcatAdapter, and any items the previous
        // adapter held are dropped.
        discoverListAdapter =
            DiscoverListAdapter(
                discoverPresenter = discoverPresenter,
                getColumnWidth = { width / columns },
                bannerPool = bannerPool,
            )
        concatAdapter = when (nestedItems) {
            NestedItems.NoNestedItem -> {
                ConcatAdapter(
                    recyclerViewAdapterConfig,
                    discoverListAdapter
                )
            }
            is NestedItems.SingleItem -> {
                ConcatAdapter(
                    recyclerViewAdapterConfig,
                    SingleItemAdapter(nestedItems.view),
                    discoverListAdapter
                )
            }
            is NestedItems.NestedAdapter -> {
                ConcatAdapter(
                    recyclerViewAdapterConfig,
                    nestedItems.nestedAdapter,
                    discoverListAdapter
                )
            }
        }

        // Every favorites emission rebinds all rows so that favorite buttons show their current
        // state. Adding the subscription to activeRequests lets cancelRequests dispose it, and
        // each further call adds another subscription.
        favoriteButtonStateProducer.favorites.asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                concatAdapter.notifyDataSetChanged()
            }
            .addTo(discoverPresenter.activeRequests)
        adapter = concatAdapter
    }

    /**
     * Cancels presenter work, including the favorites subscription, and releases pooled banners.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        discoverPresenter.cancelRequests()
        bannerPool.clear()
    }

    override fun setRecommendationsMetadata(
        placement: RecommendationPlacement,
        vertical: String,
        adType: String?
    ) {
        // Only the placement and vertical are passed on to the presenter.
        discoverPresenter.recommendationMetaData =
            RecommendationMetaData(
                placement,
                vertical
            )
    }

    override fun setAdvertisingPlacements(advertisingPlacements: List<AdvertisingData>?) {
        discoverPresenter.advertisingPlacements = advertisingPlacements
    }

    override fun loadRecommendations(
        endpointName: EndpointName,
        pos: String,
        chunkSize: Int,
        recommendationPlacement: RecommendationPlacement?,
        trackingVertical: String?,
        onResponse: (DiscoveryResponse) -> Unit
    ) {
        discoverPresenter.loadRecommendations(
            endpointName,
            pos,
            chunkSize,
            recommendationPlacement,
            trackingVertical,
            onResponse
        )
    }

    override fun loadRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        recommendationPlacement: RecommendationPlacement?,
        trackingVertical: String?,
        rows: Int,
        onResponse: (DiscoveryResponse) -> Unit
    ) {
        discoverPresenter.loadRecommendationsForAd(
            endpointName,
            adId,
            pos,
            recommendationPlacement,
            trackingVertical,
            rows,
            onResponse
        )
    }

    override fun setPreloadedResults(
        discoveryResult: DiscoveryResult,
        onMoreData: (DiscoveryResponse) -> Unit
    ) {
        // Loads the presenter's paging queue, reply callback and tracking context from the result
        // first, so that later load-more calls continue from this preloaded page.
        discoverPresenter.nextPageUrls = LinkedList(discoveryResult.fetchMoreUrls)
        discoverPresenter.onDiscoveryResponse = onMoreData
        discoverPresenter.trackingContext = discoveryResult.trackingContext
        update(discoveryResult.items)
    }

    /**
     * Pooled banners are cleared before the items are replaced, and the list adapter must already
     * exist.
     */
    internal fun update(items: List<DiscoveryItem>) {
        bannerPool.clear()
        discoverListAdapter.update(items)
    }

    /**
     * Returns the adapter's whole item list after the append, not just the new items.
     */
    internal fun appendItems(items: List<DiscoveryItem>): List<DiscoveryItem> {
        discoverListAdapter.appendItems(items)
        return discoverListAdapter.items
    }

    override fun shouldSkipLoadMore(lastVisiblePosition: Int) = lastVisiblePosition == 0

    /**
     * Null when no layout manager is set, otherwise the layout manager's saved scroll state.
     */
    override val listviewState: Parcelable?
        get() = layoutManager?.onSaveInstanceState()
    override fun toRecyclerView(): RecyclerView = this
}
