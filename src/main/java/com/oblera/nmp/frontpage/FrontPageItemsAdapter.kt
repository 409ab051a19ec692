/*
 * Builds the front page's RecyclerView rows from a list of row markers. Each marker's type selects
 * a layout and view holder, and its sort value fixes where the row sits. The presenter-facing
 * render and hide methods add, replace or remove markers, re-sort when they add one, and notify
 * the RecyclerView. Row data lives in adapter fields or, for saved searches, in a BehaviorSubject
 * that the saved search holder subscribes to. The transaction holders read their fields once in
 * init, while the header, error, saved search and promo rows are refreshed on bind. Most user
 * actions go back to FrontPagePresenter, while the transaction rows navigate or open links
 * themselves.
 */
package com.oblera.nmp.frontpage

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.promotions.contentcard.ContentCardDefaultPromo
import no.fenrivex.promotions.contentcard.FinnContentCard
import no.fenrivex.stories.StoryUiConfig
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.storiesui.model.StoryOverview
import no.fenrivex.storiesui.model.StoryOverviewItem
import no.fenrivex.storiesui.overview.StoryOverviewComposable
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.transactionmotor.TransactionMotorTracking
import no.fenrivex.transactionmotor.salesprocess.SaleProcessEntriesResponse
import no.fenrivex.transactionmotor.salesprocess.SaleProcessResponse
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.transactionsoverview.TransactionFeed
import no.fenrivex.transactiontorget.transactionsoverview.TransactionFeedResponse
import no.fenrivex.transactiontorget.transactionsoverview.TransactionTab
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

/**
 * These codes equal the type values in ListItem and the literal branches of onCreateViewHolder.
 */
const val ITEM_TYPE_DISCOVERY_HEADER = 0
const val ITEM_TYPE_DISCOVERY_ERROR = 2
const val ITEM_TYPE_SAVED_SEARCHES = 3
const val ITEM_TYPE_TJT_TRANSACTION_FEED = 4
const val ITEM_TYPE_TJM_TRANSACTION_ENTRY = 5
const val ITEM_CONTENT_CARD_PROMO = 6

@SuppressLint("CheckResult")
class FrontPageItemsAdapter(val context: Context, val presenter: FrontPagePresenter) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * type picks the view holder in onCreateViewHolder, and sort orders rows ascending:
     * transaction feed (0), transaction entry (1), content card (2), saved searches (3), discovery
     * header (4), discovery error (5). The object rows are singletons, so contains, indexOf and
     * remove find them by identity; only the promo row carries data.
     */
    private sealed class ListItem(val type: Int, val sort: Int) {
        object DiscoverHeader : ListItem(0, 4)
        object DiscoverError : ListItem(2, 5)
        object SavedSearchItem : ListItem(3, 3)
        data class ContentCardPromoItem(val finnContentCard: FinnContentCard) : ListItem(6, 2)
        object TjmTransactionEntryItem : ListItem(5, 1)
        object TjtTransactionFeedItem : ListItem(4, 0)
    }

    private class ListItemComparator : Comparator<ListItem> {
        override fun compare(p0: ListItem, p1: ListItem): Int {
            // Sort values run from 0 to 5, so the subtraction cannot overflow. For example, header
            // (4) against feed (0) gives 4, which places the feed first.
            return p0.sort - p1.sort
        }
    }

    /**
     * Row markers in display order. The list starts with only the discovery header, and every
     * insert except the discovery error is followed by a sort.
     */
    private val items: MutableList<ListItem> = mutableListOf()
    /**
     * Holds the latest saved search list. As a BehaviorSubject it replays that list to a holder
     * that subscribes later, and toggleErrorView reads its value to decide whether the error panel
     * shows.
     */
    private var savedSearchListSubject: BehaviorSubject<List<RemoteStory>> = BehaviorSubject.create()
    /**
     * Each of these holds the most recently inflated view for its row and is assigned in
     * onCreateViewHolder.
     */
    private lateinit var savedSearchView: View
    private lateinit var transactionFeedView: View
    private lateinit var tjmTransactionEntryView: View

    /**
     * Resolved on first use from the Koin scope attached to the context, falling back to the
     * global Koin context when that scope is missing.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().get()
    }

    /**
     * Stable ids let the RecyclerView match rows across the many notifyDataSetChanged calls. The
     * header is present from the start so that isDiscoveryPersonal can toggle its visibility.
     */
    init {
        items.add(ListItem.DiscoverHeader)
        setHasStableIds(true)
    }

    /**
     * Ids come from the marker's hashCode. For the object rows this is the default identity hash;
     * for the promo data class it is derived from its card, so replacing the card can change that
     * row's id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the marker's type from getItemViewType; for example, a SavedSearchItem gives
        // 3 and gets a SavedSearchViewHolder. Any value other than 0 or 2 to 6 throws.
        return when (viewType) {
            0 -> {
                val headerView = inflater
                    .inflate(R.layout.cell_header_discover, parent, false)
                HeaderViewHolder(headerView)
            }

            2 -> {
                val errorView = inflater.inflate(R.layout.frontpage_component_error, parent, false)
                ErrorViewHolder(errorView)
            }

            3 -> {
                savedSearchView =
                    inflater.inflate(R.layout.frontpage_saved_search_view, parent, false)
                SavedSearchViewHolder(savedSearchView)
            }

            4 -> {
                transactionFeedView =
                    inflater.inflate(R.layout.frontpage_tjt_transaction_feed_view, parent, false)
                TransactionFeedViewHolder(transactionFeedView)
            }

            5 -> {
                tjmTransactionEntryView =
                    inflater.inflate(R.layout.frontpage_tjm_transaction_entry_view, parent, false)
                TjmTransactionEntryViewHolder(tjmTransactionEntryView)
            }

            6 -> {
                val contentCardView = inflater
                    .inflate(R.layout.frontpage_promo_view, parent, false)
                    .findViewById<ComposeView>(R.id.frontpage_promo_item)

                // A type 6 view is only requested for a ContentCardPromoItem, so first() finds
                // one. At most one exists, because renderContentCardPromo replaces an existing
                // promo instead of adding a second.
                val promoCard = items.filterIsInstance<ListItem.ContentCardPromoItem>().first()

                // The view event is tracked when the holder is created, not on each bind.
                CommonTracking.trackViewContentCard(
                    promoCard.finnContentCard.cardId,
                    promoCard.finnContentCard.cardLocation.stringValue,
                    promoCard.finnContentCard.primaryButton?.text,
                    "Frontpage",
                    PulseVerticalHelper.CommonPages.noSubVertical,
                )

                ContentCardPromoViewHolder(contentCardView)
            }

            else -> throw IllegalStateException("Unknown view type!")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The transaction holders have no branch here; their content is filled in their init
        // blocks instead.
        when (holder) {
            is ErrorViewHolder -> bindErrorHolder(holder, position)
            is SavedSearchViewHolder -> holder.toggleErrorView()
            is HeaderViewHolder -> holder.bind()
            is ContentCardPromoViewHolder -> {
                // Reads the current card at bind time, so a card replaced by
                // renderContentCardPromo shows after the next notify.
                val item =
                    items.filterIsInstance<ListItem.ContentCardPromoItem>().first()

                holder.bind(item.finnContentCard)
            }
        }
    }

    /**
     * Both attach and detach of the header are forwarded through the presenter to the view's
     * onHeaderVisibilityChanged.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        if (holder is HeaderViewHolder) {
            presenter.onHeaderVisibilityChanged()
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        if (holder is HeaderViewHolder) {
            presenter.onHeaderVisibilityChanged()
        }
    }

    /**
     * null until discovery reports whether results are personal, and HeaderViewHolder hides the
     * header while it is null. Setting the value re-binds the header row so the heading text and
     * visibility follow.
     */
    var isDiscoveryPersonal: Boolean? = null
        set(value) {
            field = value
            val pos = items.indexOf(ListItem.DiscoverHeader)
            if (pos != -1) {
                notifyItemChanged(pos)
            }
        }

    /**
     * The list is pushed to the subject first so any live saved search holder re-renders. A
     * non-empty list adds and sorts in the row if missing, then rebinds everything. An empty list
     * removes the row if present; for example, an empty list on a page without the row changes no
     * rows.
     */
    fun updateSavedSearches(savedSearches: List<RemoteStory>) {
        savedSearchListSubject.onNext(savedSearches)
        val isPopulated = items.contains(ListItem.SavedSearchItem)

        if (savedSearches.isNotEmpty()) {
            if (!isPopulated) {
                items.add(ListItem.SavedSearchItem)
                items.sortWith(ListItemComparator())
            }
            notifyDataSetChanged()
        }

        if (isPopulated && savedSearches.isEmpty()) {
            // The index is taken before removal so notifyItemRemoved gets the old position.
            val removePos = items.indexOf(ListItem.SavedSearchItem)
            items.remove(ListItem.SavedSearchItem)
            notifyItemRemoved(removePos)
        }
    }

    /**
     * Replacing in place keeps the row's position, while a new row is sorted in by its sort value
     * 2, after the transaction rows and before saved searches. The full notify also covers a
     * change in the replaced row's id.
     */
    fun renderContentCardPromo(finnContentCard: FinnContentCard) {
        if (items.any { it is ListItem.ContentCardPromoItem }) {
            val itemIndex = items.indexOfFirst { it is ListItem.ContentCardPromoItem }
            items[itemIndex] = ListItem.ContentCardPromoItem(finnContentCard)
        } else {
            items.add(ListItem.ContentCardPromoItem(finnContentCard))
            items.sortWith(ListItemComparator())
        }
        notifyDataSetChanged()
    }

    /**
     * Does nothing when no promo row exists; the notified position is the same index that was
     * removed.
     */
    fun hideContentCardPromo() {
        if (items.any { it is ListItem.ContentCardPromoItem }) {
            val itemIndex = items.indexOfFirst { it is ListItem.ContentCardPromoItem }
            items.removeAt(itemIndex)
            notifyItemRemoved(itemIndex)
        }
    }

    /**
     * Emitting an empty list makes toggleErrorView show the error panel on the next bind, and the
     * row is added if needed so the panel has somewhere to appear.
     */
    fun renderSavedSearchesError() {
        savedSearchListSubject.onNext(emptyList())
        if (!items.contains(ListItem.SavedSearchItem)) {
            items.add(ListItem.SavedSearchItem)
            items.sortWith(ListItemComparator())
        }
        notifyDataSetChanged()
    }

    /**
     * Appended without sorting. With sort value 5, the largest, the end of the list is where a
     * sort would put it anyway.
     */
    fun renderDiscoverError() {
        if (!items.contains(ListItem.DiscoverError)) {
            items.add(ListItem.DiscoverError)
            notifyDataSetChanged()
        }
    }

    fun clearDiscoverError() {
        if (items.contains(ListItem.DiscoverError)) {
            items.remove(ListItem.DiscoverError)
            notifyDataSetChanged()
        }
    }

    /**
     * Read by TransactionFeedViewHolder when it is created and again on every click.
     */
    private var transactionFeedResponse: TransactionFeedResponse? = null

    /**
     * A null response is allowed: the holder then skips its content block, and a click does
     * nothing.
     */
    fun renderTjtTransactionFeed(transactionFeed: TransactionFeedResponse? = null) {
        this.transactionFeedResponse = transactionFeed

        if (!items.contains(ListItem.TjtTransactionFeedItem)) {
            items.add(ListItem.TjtTransactionFeedItem)
            items.sortWith(ListItemComparator())
        }
        notifyDataSetChanged()
    }

    fun hideTjtTransactionFeed() {
        if (items.contains(ListItem.TjtTransactionFeedItem)) {
            val removePos = items.indexOf(ListItem.TjtTransactionFeedItem)
            items.remove(ListItem.TjtTransactionFeedItem)
            notifyItemRemoved(removePos)
        }
    }

    /**
     * Read by TjmTransactionEntryViewHolder; spidInfo only gates whether a click opens the
     * redirect link.
     */
    private var tjmTransactionEntryResponse: SaleProcessEntriesResponse? = null
    private var spidInfo: SpidInfo? = null

    fun renderTjmTransactionEntryCard(
        transactionFeed: SaleProcessEntriesResponse? = null,
        spidInfo: SpidInfo? = null,
    ) {
        this.tjmTransactionEntryResponse = transactionFeed
        this.spidInfo = spidInfo

        if (!items.contains(ListItem.TjmTransactionEntryItem)) {
            items.add(ListItem.TjmTransactionEntryItem)
            items.sortWith(ListItemComparator())
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike updateSavedSearches with an empty list, this leaves the subject's last list in place.
     */
    fun hideSavedSearch() {
        if (items.contains(ListItem.SavedSearchItem)) {
            items.remove(ListItem.SavedSearchItem)
            notifyDataSetChanged()
        }
    }

    /**
     * Holder for the discovery error row; bindErrorHolder sets its text and retry action on each
     * bind.
     */
    inner class ErrorViewHolder(view: View) : ViewHolder(view) {
        private val errorView: TextView = view.findViewById(R.id.error_text)
        private val tryAgainButton: Button = view.findViewById(R.id.try_again)

        init {
            setFullSpan(this)
        }

        fun setError(@StringRes errorMessage: Int, retry: () -> Unit) {
            // errorMessage must be a string resource id, resolved through the adapter's context.
            errorView.text = context.resources.getText(errorMessage)
            tryAgainButton.setOnClickListener { retry() }
        }
    }

    inner class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        init {
            setFullSpan(this)
        }

        fun bind() {
            // The personal or popular heading is chosen only once the flag is known. The safe cast
            // skips the text if the root view is not an AppCompatTextView.
            isDiscoveryPersonal?.also { isPersonalized ->
                (itemView as? AppCompatTextView)?.setText(
                    if (isPersonalized) {
                        no.fenrivex.dna.R.string.suggestions_to_you
                    } else {
                        no.fenrivex.dna.R.string.suggestions_popular_ads
                    }
                )
            }
            // The header stays GONE until discovery has reported personalisation.
            itemView.visibility =
                if (isDiscoveryPersonal == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * Each created holder subscribes once in init. The subscription lives until the presenter's
     * subscriptions are cleared, not until the holder is recycled.
     */
    inner class SavedSearchViewHolder(itemView: View) : ViewHolder(itemView) {
        val savedSearchList: ComposeView = itemView.findViewById(R.id.saved_search_list)
        private val savedSearchSeeAll: Button = itemView.findViewById(R.id.saved_search_see_all)
        private val savedSearchErrorView: LinearLayout =
            itemView.findViewById(R.id.saved_search_error)
        private val tryAgain: Button = itemView.findViewById(R.id.try_again)

        init {
            setFullSpan(this)
            tryAgain.setOnClickListener {
                presenter.requestSavedSearches()
            }
            savedSearchSeeAll.setOnClickListener {
                presenter.showAllSavedSearches()
            }
            // Each emitted list is mapped to overview items: the id becomes a string, the name
            // becomes the title, the notification image is used, and unread is the inverse of
            // read. For example, a notification with read=false shows as unread. The Compose
            // content is replaced on every emission.
            savedSearchListSubject.map { savedSearches ->
                savedSearches.map { item ->
                    StoryOverviewItem(
                        id = item.savedSearch.id.toString(),
                        title = item.savedSearch.name,
                        imageUrl = item.notification.image,
                        isUnread = !item.notification.read,
                    )
                }
            }.subscribe { items ->
                val storyOverview = StoryOverview(items)
                savedSearchList.setContent {
                    FinnTheme {
                        StoryTheme(StoryUiConfig.dimensions) {
                            // The index reported back is the position in the emitted list, which
                            // the presenter uses as the starting story.
                            StoryOverviewComposable(storyOverview) { index ->
                                presenter.savedSearchItemClicked(index)
                            }
                        }
                    }
                }
            }.addTo(presenter.subscriptions)
        }

        /**
         * The error panel shows when the subject has no value yet or the latest list is empty, for
         * example after renderSavedSearchesError emits emptyList().
         */
        fun toggleErrorView() {
            val searches = savedSearchListSubject.value
            savedSearchErrorView.visibility = if (searches.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    inner class ContentCardPromoViewHolder(private val composeView: ComposeView) :
        ViewHolder(composeView) {
        init {
            setFullSpan(this)
        }

        /**
         * Each bind replaces the Compose content for the given card. Click, button and dismiss go
         * to the presenter, which tracks the action and then opens a link or dismisses the card.
         */
        fun bind(finnContentCard: FinnContentCard) {
            composeView.setContent {
                FinnTheme {
                    ContentCardDefaultPromo(
                        finnContentCard = finnContentCard,
                        modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium, vertical = FinnTheme.dimensions.paddingSmall),
                        onCardClicked = presenter::contentCardClicked,
                        onButtonClicked = presenter::contentCardButtonClicked,
                        onDismiss = presenter::dismissContentCard,
                    )
                }
            }
        }
    }

    inner class TransactionFeedViewHolder(itemView: View) : ViewHolder(itemView) {
        private val transactionFeedHeader: TextView =
            itemView.findViewById(R.id.transaction_feed_header_title)
        private val transactionStatus: TextView = itemView.findViewById(R.id.transaction_status)
        private val transactionTitle: TextView = itemView.findViewById(R.id.transaction_title)
        private val transactionImage: FinnImageView = itemView.findViewById(R.id.transaction_image)
        private val transactionFeedGroupView: Group =
            itemView.findViewById(R.id.transaction_feed_group)

        /**
         * Content is filled once, when the holder is created, from the adapter's current response.
         * With a null response only the click handler and margins are set. The first transaction
         * entry must exist and be a TransactionFeed, otherwise the index or the cast throws.
         */
        init {
            setFullSpan(this)
            transactionFeedResponse?.let { response ->
                transactionFeedHeader.text = response.sections.header.title
                val transactionFeed = response.sections.transaction[0] as TransactionFeed

                // The view event is tracked here, once per created holder.
                pulseTrackerHelper.track(
                    TransactionJourneyTorgetTracking.trackViewOnFrontPageTransactionFeed(
                        transactionFeed.adId.toString(),
                    ),
                )

                transactionFeedGroupView.visibility = View.VISIBLE
                transactionTitle.text = transactionFeed.title
                transactionStatus.text = transactionFeed.statusString
                transactionImage.loadAdImageWithPlaceholder(
                    transactionFeed.image,
                    UrlResolver.AddUrlDim.NONE,
                )
            }
            // The click reads the response again at click time, so with a null response it does
            // nothing.
            itemView.setOnClickListener {
                transactionFeedResponse?.let { resp ->
                    val transactionFeed = resp.sections.transaction[0] as TransactionFeed

                    pulseTrackerHelper.track(
                        TransactionJourneyTorgetTracking.trackClickFrontPageTransactionFeed(
                            transactionFeed.adId.toString(),
                            transactionFeed.role == TransactionFeed.Role.SELLER,
                            transactionFeed.statusString,
                        ),
                    )
                    // Both roles set a three-screen history under the my page tab, so back goes
                    // from the details to the transactions list on the buying or selling tab, then
                    // to my page. A buyer entry without a transactionId navigates nowhere, though
                    // the click is still tracked.
                    when (transactionFeed.role) {
                        TransactionFeed.Role.BUYER -> {
                            transactionFeed.transactionId?.also {
                                context.getNavigator().setHistory(
                                    context,
                                    TabKey.MYPAGE,
                                    listOf(
                                        GlobalScreens.MyPage,
                                        TransactionTorgetScreens.MyTransactions(TransactionTab.BuyingTab.viewType),
                                        TransactionTorgetScreens.BuyerBidDetails(
                                            it,
                                            false,
                                            transactionFeed.adId,
                                        ),
                                    ),
                                )
                            }
                        }

                        TransactionFeed.Role.SELLER -> {
                            context.getNavigator().setHistory(
                                context,
                                TabKey.MYPAGE,
                                listOf(
                                    GlobalScreens.MyPage,
                                    TransactionTorgetScreens.MyTransactions(TransactionTab.SellingTab.viewType),
                                    TransactionTorgetScreens.SellerAdDetails(transactionFeed.adId),
                                ),
                            )
                        }
                    }
                }
            }

            // The staggered grid's params extend RecyclerView.LayoutParams, so the cast holds. The
            // medium margin is applied to both start and end.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            val margin =
                itemView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
        }
    }

    inner class TjmTransactionEntryViewHolder(itemView: View) : ViewHolder(itemView) {
        private val transactionFeedHeader: TextView =
            itemView.findViewById(R.id.transaction_entry_header_title)
        private val transactionTitle: TextView = itemView.findViewById(R.id.transaction_entry_title)
        private val transactionDescription: TextView =
            itemView.findViewById(R.id.transaction_entry_description)
        private val transactionImage: FinnImageView =
            itemView.findViewById(R.id.transaction_entry_image)

        /**
         * Content is filled once at creation from the first step in ACTIVE state. With no active
         * step, both title and description fall back to the ad title.
         */
        init {
            setFullSpan(this)
            tjmTransactionEntryResponse?.let { response ->
                val transactionEntry = response.steps.firstOrNull { it.state == SaleProcessResponse.Step.State.ACTIVE }

                transactionTitle.text = transactionEntry?.title ?: response.classifiedAd.title
                transactionDescription.text = transactionEntry?.text ?: response.classifiedAd.title
                transactionImage.loadAdImageWithPlaceholder(response.classifiedAd.imageUrl)
            }
            // The redirect link opens only when spidInfo was supplied. The click is tracked
            // whenever a response exists, even if no link opens.
            itemView.setOnClickListener {
                tjmTransactionEntryResponse?.also { response ->
                    spidInfo?.also {
                        val auth: FinnAuth = KoinPlatformTools.defaultContext().get().get()
                        auth.openExternalLink(context, response.redirectTo)
                    }
                    pulseTrackerHelper.track(
                        TransactionMotorTracking.trackClickTjmFrontPageProcessCard(
                            response.classifiedAd.adId.toString(),
                            vertical = PulseVerticalHelper.verticalFromTjmAdType(response.classifiedAd.type),
                            isLocal = true,
                        )
                    )
                }
            }

            // Uses the same side margins as the transaction feed row.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            val margin =
                itemView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
        }
    }

    // Make items span all columns of the staggered grid.
    private fun setFullSpan(holder: ViewHolder) {
        (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
    }

    /**
     * Only the discovery error marker uses this holder, so other markers leave it unchanged.
     */
    private fun bindErrorHolder(holder: ErrorViewHolder, position: Int) {
        val item = items[position]
        if (item is ListItem.DiscoverError) {
            holder.setError(R.string.frontpage_suggestions_error) { presenter.refresh() }
        }
    }
}
