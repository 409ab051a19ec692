/*
 * A front-page view that shows a grid of markets in a RecyclerView, lets the grid collapse and
 * expand, and routes market taps to screens or links. The collapsed flag is kept in the adapter.
 * Each state change is pushed to the item decoration and the adapter, and may be animated. The
 * animation changes the recycler's height, using target heights that are computed once from
 * resources and the first row's spacing. The list is wired to its adapter and layout manager on
 * each attach, so the grid is only set up once the view is in a window.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.ui.components.FrontPageComponentErrorView
import com.oblera.nmp.frontpagedomain.models.Market
import com.oblera.nmp.frontpagedomain.models.MarketSearchTarget
import com.oblera.nmp.marketdomain.models.MarketType
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.androidutils.ui.onAnimationCancel
import no.fenrivex.androidutils.ui.onAnimationEnd
import no.fenrivex.androidutils.ui.verticalMargin
import no.fenrivex.androidutils.ui.verticalPadding
import no.fenrivex.bapexplore.navigation.ExploreBapScreens
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.storage.UserPreferences
import org.koin.mp.KoinPlatformTools

class MarketGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    MarketPresenter {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val brazeEventTracker: BrazeEventTracker by lazy {
        this.context.getKoinScope()?.get<BrazeEventTracker>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<BrazeEventTracker>()
    }
    /**
     * Uses the same lookup order as the tracker. It is resolved only when a link is first opened.
     */
    private val finnAuth: FinnAuth by lazy {
        this.context.getKoinScope()?.get<FinnAuth>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FinnAuth>()
    }
    /**
     * Resolved lazily, on the first job-market tap that checks the paywall flag.
     */
    private val userPreferences: UserPreferences by lazy {
        this.context.getKoinScope()?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<UserPreferences>()
    }

    private val marketsLayoutManager: MarketGridLayoutManager = MarketGridLayoutManager(context)
    private val marketAdapter: MarketAdapter by lazy {
        MarketAdapter(this)
    }

    private val itemDecoration = MarketGridItemDecoration(context)
    private var heightAnim: ValueAnimator? = null

    var isExpandable: Boolean = true
        set(value) {
            field = value
            // Only false triggers anything. It asks for a collapse, which still passes through
            // isStateChangeAllowed, so it is ignored while hasStateLock is set or the grid is not
            // collapsable.
            if (!isExpandable) requestStateChange(true)
        }

    private val isCollapsable: Boolean =
        resources.getBoolean(no.fenrivex.dna.R.bool.market_grid_is_collapsable)

    /**
     * Starts locked when resources say the grid cannot collapse. While locked, both scroll-driven
     * and requested state changes are dropped.
     */
    var hasStateLock: Boolean = !isCollapsable

    private val collapseAnimDuration: Long by lazy {
        // Matches the default move duration, the same animator class installed on the recycler in
        // initList.
        DefaultItemAnimator().moveDuration
    }
    private val expandAnimDuration: Long = 150
    private val collapseAnimationHeight: Int by lazy {
        // Lazy, so it is computed at the first collapse animation and then fixed. If the recycler
        // has no child at that moment, only the recycler's own padding is added.
        calculateCollapseAnimHeight()
    }
    private val expandAnimationHeight: Int by lazy { calculateExpandAnimHeight() }

    init {
        View.inflate(context, R.layout.market_grid, this)
    }

    /**
     * These lookups depend on the init block having inflated the layout. Property initializers run
     * in order, so they must stay below it.
     */
    private val errorView: FrontPageComponentErrorView = findViewById(R.id.market_error)
    private val marketRecyclerView: RecyclerView = findViewById(R.id.market_recycler)

    fun isLastVisible(): Boolean {
        // True when the last fully visible position reaches the last adapter index. With an empty
        // adapter the target is -1, which NO_POSITION (-1) also meets.
        return (marketRecyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() >= marketAdapter.itemCount - 1
    }

    private fun calculateCollapseAnimHeight(): Int {
        val visibleHeight =
            resources.getDimensionPixelSize(R.dimen.market_button_height_collapsed)
        // For example, a 40px collapsed button plus 16px of spacing gives 56px.
        return visibleHeight + marketGridVerticalSpacing()
    }

    private fun calculateExpandAnimHeight(): Int {
        val visibleRows = resources.getInteger(no.fenrivex.dna.R.integer.market_grid_rows)
        val visibleHeight =
            resources.getDimensionPixelSize(R.dimen.market_button_height)
        // For example, 2 rows of 48px plus 16px of spacing gives 112px.
        return (visibleHeight * visibleRows) + marketGridVerticalSpacing()
    }

    private fun marketGridVerticalSpacing(): Int {
        val firstChild = marketRecyclerView.getChildAt(0)
        val childVerticalSpacing = if (firstChild != null) {
            // The first row's padding and margin stand in for the spacing of every row.
            firstChild.verticalPadding() + firstChild.verticalMargin()
        } else {
            0
        }
        return childVerticalSpacing + marketRecyclerView.verticalPadding()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initList()
    }

    private fun initList() {
        marketRecyclerView.apply {
            adapter = marketAdapter
            layoutManager = marketsLayoutManager
            // Keeps the grid out of its parent's nested scrolling, so scrolling the page does not
            // scroll the grid.
            isNestedScrollingEnabled = false
            setFadingEdgeLength(
                resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_large)
            )
            // Runs on every attach, so the decoration added on an earlier attach is taken off first.
            removeItemDecoration(itemDecoration)
            addItemDecoration(itemDecoration)
            itemAnimator = DefaultItemAnimator()
            // Stops touches being split across children, so two market buttons cannot be pressed
            // at once.
            isMotionEventSplittingEnabled = false
        }
    }

    fun updateMarkets(marketGrid: List<Market>) {
        marketAdapter.setData(marketGrid)
        // Any earlier error state is replaced, because new data always makes the list visible
        // again.
        showResults()
    }

    private fun showResults() {
        marketRecyclerView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
    }

    fun showError(onRetry: () -> Unit) {
        marketRecyclerView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        // Replaces the retry action set by any earlier call.
        errorView.setTryAgainAction { onRetry() }
    }

    /**
     * @param discoveryView The discovery's recycler view
     * @param dy The amount of vertical offset in pixels, provided by
     *  the [onScrolled] function in [RecyclerView.OnScrollListener]
     */
    fun onDiscoveryScrolled(discoveryView: RecyclerView, dy: Int) {
        // The lock is checked first, so the layout manager never sees the scroll while locked.
        if (hasStateLock) return
        marketsLayoutManager.onScrolled(discoveryView, dy) {
            // The callback gets the new collapsed flag. Scroll-driven changes animate, unlike
            // requestStateChange.
            onCollapseStateChanged(it, true)
            if (!it) {
                // On expand, the discovery list is sent back to the top once the 150ms expand
                // animation has had time to run.
                marketRecyclerView.postDelayed({
                    // Cancel pending touch input before scrolling back to the top
                    discoveryView.cancelPendingInputEvents()
                    discoveryView.scrollToPosition(0)
                }, expandAnimDuration)
            }
        }
    }

    fun requestStateChange(collapse: Boolean) {
        val stateChangeAllowed = isStateChangeAllowed(collapse)
        if (stateChangeAllowed) {
            // Applied without animation, so the height changes through a normal layout pass.
            marketsLayoutManager.applyState(collapse) { onCollapseStateChanged(it, false) }
        }
    }

    /**
     * @param collapse The collapse setting being requested
     * @return True if marketLayout can be the state being requested
     */
    private fun isStateChangeAllowed(collapse: Boolean): Boolean {
        return when {
            // The lock wins over both directions. For example, with no lock and isCollapsable
            // true, a collapse request is allowed.
            hasStateLock -> false
            collapse -> isCollapsable
            else -> isExpandable
        }
    }

    private fun onCollapseStateChanged(collapsed: Boolean, animate: Boolean) {
        itemDecoration.onCollapseStateChanged(collapsed)
        // Invalidation makes the recycler ask the decoration for offsets again, so spacing follows
        // the new state.
        marketRecyclerView.invalidateItemDecorations()
        // The adapter's flag is what isCollapsed() reports.
        marketAdapter.isCollapsed = collapsed
        if (animate) animateHeightChange(collapsed)
    }

    private fun animateHeightChange(collapsed: Boolean) {
        // Cancelling fires the old animator's cancel listener, which resets the height to
        // WRAP_CONTENT before the new start height is read.
        heightAnim?.cancel()
        heightAnim = ValueAnimator.ofInt(
            marketRecyclerView.measuredHeight,
            if (collapsed) collapseAnimationHeight else expandAnimationHeight
        ).apply {
            addUpdateListener {
                // Each frame pins an explicit pixel height and lays out again.
                marketRecyclerView.layoutParams.height = it.animatedValue as Int
                marketRecyclerView.requestLayout()
            }
            // Both end and cancel restore WRAP_CONTENT, so the content decides the final height
            // rather than the computed target.
            val endAction: () -> Unit = {
                marketRecyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            this.onAnimationEnd { endAction() }
            this.onAnimationCancel { endAction() }
            this.duration = if (collapsed) collapseAnimDuration else expandAnimDuration
            this.interpolator =
                if (collapsed) AccelerateInterpolator() else DecelerateInterpolator()
            this.start()
        }
    }

    fun isCollapsed(): Boolean = marketAdapter.isCollapsed

    override fun marketClicked(market: Market) {
        NmpLog.d(this, "marketClicked::market id = ${market.id}")
        // Branch order matters: any external market opens its link even if its id matches BAP,
        // RECOMMERCE or JOB.
        when {
            market.isExternal -> {
                when {
                    MarketType.matchesId(
                        MarketType.NETTBIL,
                        market.id
                    ) -> openExternalLink("${market.link}&utm_campaign=frontpage")
                    else -> openExternalLink(market.link)
                }
            }
            MarketType.matchesId(MarketType.BAP, market.id) ||
                MarketType.matchesId(
                    MarketType.RECOMMERCE,
                    market.id
                ) -> {
                NmpLog.d(this, "marketClicked::going to explore BAP")
                context.getNavigator().set(context, ExploreBapScreens.ExploreBap)
            }
            (MarketType.matchesId(MarketType.JOB, market.id) && showJobPaywall()) -> {
                context.getNavigator().set(context, JobScreens.JobLanding)
            }
            else -> {
                openSearchOrExternal(market.searchTarget, market.link)
            }
        }
        // Tracked after every branch, whichever destination was chosen.
        brazeEventTracker.clickOnVertical(market.id)
    }

    private fun showJobPaywall() =
        !userPreferences.getBoolean("job-profile-landing-page-shown", false)

    private fun openSearchOrExternal(searchTarget: MarketSearchTarget, fallbackLink: String) {
        // If the key converts to null, the market's link is opened instead of a search.
        val searchKey = searchTarget.searchKey.toSearchKey()
        val params = searchTarget.searchParams.ifEmpty { emptyMap<String, List<String>>() }
        when (searchKey) {
            null -> openExternalLink(fallbackLink)
            else -> {
                NmpLog.d(this, "resultPage::searchKey = $searchKey | params = $params")
                context.getNavigator().set(context, GlobalScreens.SearchList(params, searchKey))
            }
        }
    }

    /**
     * The result of openExternalLink is ignored, so the lint check for unused results is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private fun openExternalLink(link: String) {
        finnAuth.openExternalLink(context, link)
    }
}
