/*
 * Builds the front page screen: a CoordinatorLayout that looks up its child views by id, builds
 * the discover list in onCreate, and offers render and hide methods that copy data from
 * presenter.state into the views or forward it to the nested items adapter. The factory and
 * presenter come from the context's Koin scope, or from the root scope when that is null. The
 * avatar view model comes from the hosting FragmentActivity. onCreate must run before any method
 * that reads the lateinit discoverView. Scroll position and market grid collapse are saved to and
 * restored from a FrontPageState that the caller passes in.
 */
package com.oblera.nmp.frontpage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.oblera.nmp.frontpage.ui.components.FrontPageToolbar
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridLayout
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.promotions.contentcard.FinnContentCard
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.ui.components.avatar.AvatarViewModel
import no.fenrivex.ui.components.button.HideableButton
import org.koin.android.ext.android.getKoinScope as getAndroidKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

public class FrontPageView : CoordinatorLayout, ViewLifecycle {
    public lateinit var discoverView: DiscoverView
    public val swipeRefresh: SwipeRefreshLayout by ViewUtil.find(this, R.id.discover_pull_to_refresh)
    /**
     * Null until onCreate, and stays null when presenter.state.isObjectPage is true, so every
     * method that forwards to it through ?. does nothing on an object page.
     */
    private var frontPageItemsAdapter: FrontPageItemsAdapter? = null
    private val toolbar: ComposeView by ViewUtil.find(this, R.id.compose_toolbar)
    private val appBar: AppBarLayout by ViewUtil.find(this, R.id.appbar)
    private val discoverContainer: LinearLayout by ViewUtil.find(this, R.id.discover_container)
    private val loginButton: HideableButton by ViewUtil.find(this, R.id.floating_login_button)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.frontpage_screen_result_layout)
    private val marketGridLayout: MarketGridLayout by ViewUtil.find(this, R.id.market_grid_layout)

    /**
     * Resolved on first access, not at construction; the context's Koin scope is tried first, and
     * the root scope of the default Koin context is used only when that scope is null.
     */
    private val discoverViewFactory: DiscoverViewFactory by lazy {
        context.getKoinScope()?.get<DiscoverViewFactory>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<DiscoverViewFactory>()
    }
    /**
     * Read at construction, so the view must be inflated where PresenterContext can reach the
     * hosting activity.
     */
    private val activityWindow: Window = PresenterContext.getActivity(this).window

    /**
     * The cast requires the hosting activity to be a FragmentActivity, otherwise construction
     * throws; the view model lives in that activity's view model store and uses its Koin scope.
     */
    private val avatarModel: AvatarViewModel =
        (ActivityUtils.getActivity(this) as FragmentActivity).let { activity ->
            resolveViewModel(
                AvatarViewModel::class,
                activity.viewModelStore,
                extras = activity.defaultViewModelCreationExtras,
                scope = activity.getAndroidKoinScope(),
            )
        }

    /**
     * Same lookup order as discoverViewFactory, and also deferred until first use, which here is
     * onCreate.
     */
    private val presenter: FrontPagePresenter by lazy {
        context.getKoinScope()?.get<FrontPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FrontPagePresenter>()
    }

    public constructor(
        context: Context,
        attributeSet: AttributeSet,
    ) : super(context, attributeSet)

    public constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attributeSet, defStyleAttr)

    override fun onCreate() {
        // Starting in RESULT mode also makes the market grid visible, since setResultMode ties the
        // grid's visibility to the mode.
        setResultMode(FinnResultLayoutMode.RESULT)
        matchStatusBarColorWithAppBar()

        // The object page has no app bar in the main view
        if (presenter.state.isObjectPage) appBar.visibility = View.GONE

        // Object pages use the default column count resource, while the front page uses its own
        // discover column count.
        val columns = resources.getInteger(if (presenter.state.isObjectPage)
                no.fenrivex.dna.R.integer.discover_page_columns_default
            else
                no.fenrivex.dna.R.integer.discover_page_columns)
        // Only the front page wraps the items adapter into the discover list; initialScrolling
        // later offsets positions by this adapter's itemCount.
        val nestedAdapter = if (!presenter.state.isObjectPage) {
            frontPageItemsAdapter = FrontPageItemsAdapter(context, presenter)
            NestedItems.NestedAdapter(frontPageItemsAdapter!!)
        } else {
            NestedItems.NoNestedItem
        }

        discoverView = discoverViewFactory.createDiscoverView(
            parent = discoverContainer,
            columns = columns,
            nestedItems = nestedAdapter,
            onItemClicked = presenter::openObjectPage
        )

        // The discover RecyclerView goes inside the SwipeRefreshLayout, so a pull on the list
        // triggers the refresh listener set below.
        swipeRefresh.addView(discoverView.toRecyclerView())

        // Each scroll event passes its vertical delta dy and the list to the market grid, so the
        // grid can react to how far the list has moved.
        discoverView.toRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                marketGridLayout.onDiscoveryScrolled(discoverView.toRecyclerView(), dy)
            }
        })

        swipeRefresh.setOnRefreshListener { presenter.refresh() }

        // A retry button is set only for CONNECTION_ERROR mode, and a tap on it calls
        // presenter.onRetry.
        resultLayout.emptyStateLayout.setButtonConfig(
            FinnResultLayoutMode.CONNECTION_ERROR,
            ButtonConfig(context.getString(no.fenrivex.dna.R.string.try_again)) { presenter.onRetry() })

        loginButton.setOnClickListener { presenter.loginButtonClicked() }

        avatarModel.requestProfilePicture()
    }

    /**
     * The colour is read from the app bar's background when onCreate runs; restoreDefaultStatusBar
     * undoes it.
     */
    private fun matchStatusBarColorWithAppBar() {
        activityWindow.setStatusBarColor(ViewUtil.getBackgroundColor(appBar))
    }

    public fun updateDiscoveryHeaderText(personalDiscoveryEnabled: Boolean) {
        frontPageItemsAdapter?.isDiscoveryPersonal = personalDiscoveryEnabled
    }

    public fun clearDiscoverError() {
        frontPageItemsAdapter?.clearDiscoverError()
    }

    /**
     * Reads both the market list and the collapsed flag from presenter.state, so the presenter
     * must update the state before calling this.
     */
    public fun renderMarkets() {
        marketGridLayout.updateMarkets(presenter.state.marketGrid.markets)
        marketGridLayout.requestStateChange(presenter.state.marketGridCollapsed)
    }

    public fun renderMarketError(action: () -> Unit) {
        marketGridLayout.showError(action)
    }

    /**
     * Hides the markets by passing an empty list; the grid's own visibility is left as it was.
     */
    public fun hideMarket() {
        marketGridLayout.updateMarkets(emptyList())
    }

    public fun hideSavedSearch() {
        frontPageItemsAdapter?.hideSavedSearch()
    }

    public fun renderSavedSearches() {
        frontPageItemsAdapter?.updateSavedSearches(presenter.state.savedSearchResult)
    }

    public fun renderSavedSearchesError() {
        frontPageItemsAdapter?.renderSavedSearchesError()
    }

    public fun renderDiscoverError() {
        frontPageItemsAdapter?.renderDiscoverError()
    }

    public fun renderContentCardPromo(contentCard: FinnContentCard) {
        frontPageItemsAdapter?.renderContentCardPromo(contentCard)
    }

    public fun hideContentCardPromo() {
        frontPageItemsAdapter?.hideContentCardPromo()
    }

    public fun renderTjtTransactionFeed() {
        frontPageItemsAdapter?.renderTjtTransactionFeed(
            presenter.state.tjtFrontPageTransactionFeedResponse,
        )
    }

    public fun hideTjtTransactionFeed() {
        frontPageItemsAdapter?.hideTjtTransactionFeed()
    }

    public fun renderTjmTransactionEntryCard(spidInfo: SpidInfo? = null) {
        frontPageItemsAdapter?.renderTjmTransactionEntryCard(
            presenter.state.tjmFrontPageTransactionEntryResponse,
            spidInfo,
        )
    }

    /**
     * Stores the discover list's current state in the passed FrontPageState; restoreScrollState
     * skips the restore when that value is null.
     */
    public fun saveScrollState(state: FrontPageState) {
        state.listState = discoverView.listviewState
    }

    public fun restoreScrollState(state: FrontPageState) {
        state.listState?.let(discoverView::restoreListviewState)
    }

    public fun restoreMarketGridState(state: FrontPageState) {
        marketGridLayout.requestStateChange(state.marketGridCollapsed)
    }

    public fun restoreDefaultStatusBar() {
        activityWindow.restoreDefaultStatusBarColors(context)
    }

    /**
     * The Compose toolbar content is set on every call, and on object pages the toolbar is hidden
     * again right after being shown.
     */
    public fun setUpFloatingSearchView() {
        toolbar.setContent {
            FinnTheme {
                FrontPageToolbar(presenter::onSearchViewClicked)
            }
        }
        toolbar.visibility = View.VISIBLE

        if (presenter.state.isObjectPage) {
            toolbar.visibility = View.GONE
        }
    }

    /**
     * Tells the CoordinatorLayout that discoverContainer changed, so views whose behaviours depend
     * on it lay out again.
     */
    internal fun onHeaderVisibilityChanged() {
        dispatchDependentViewsChanged(discoverContainer)
    }

    /**
     * A scroll to (0, 0) means back to top: the list jumps to its first position and the app bar
     * expands. Any other target uses the default View scroll.
     */
    override fun scrollTo(x: Int, y: Int) {
        if (x == 0 && y == 0) {
            discoverView.toRecyclerView().layoutManager?.scrollToPosition(0)
            appBar.setExpanded(true)
        } else {
            super.scrollTo(x, y)
        }
    }

    /**
     * The adapter's items come before the discover items, so selected 3 with an itemCount of 2
     * scrolls to position 5; on object pages the adapter is null and the offset is 0.
     */
    public fun initialScrolling(state: FrontPageState) {
        discoverView.toRecyclerView().scrollToPosition(
            state.selected + (frontPageItemsAdapter?.itemCount ?: 0)
        )
    }

    public fun setLoginButtonVisible(visible: Boolean) = loginButton.animateVisibility(visible)

    public fun isMarketGridCollapsed(): Boolean = marketGridLayout.isCollapsed()

    /**
     * The market grid is shown only in RESULT mode; any other mode, such as CONNECTION_ERROR,
     * hides it together with the result change.
     */
    public fun setResultMode(mode: FinnResultLayoutMode) {
        resultLayout.setResultMode(mode)
        marketGridLayout.visibility =
            if (mode == FinnResultLayoutMode.RESULT) View.VISIBLE else View.GONE
    }
}
