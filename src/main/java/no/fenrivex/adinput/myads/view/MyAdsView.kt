/*
 * Renders the ads list and its search, facet tabs, pull-to-refresh, empty, error and logged-out
 * states, implementing Contract.View for MyAdsPresenter. The presenter drives it through setQuery,
 * setTabs, setResults and addResults, plus the show* state methods. User input returns to the
 * presenter as search, tabClicked, itemClicked and loadMore calls. Paging relies on a single-use
 * scroll listener that is re-armed after each page or paging error. Toolbar scrolling, search
 * visibility and tab visibility are toggled per state, so each state method restores or hides what
 * the previous one changed.
 */
package no.fenrivex.adinput.myads.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import no.fenrivex.adinput.R
import no.fenrivex.adinput.data.adSummary.AdSummaryFacet
import no.fenrivex.adinput.data.adSummary.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.myads.Contract
import no.fenrivex.adinput.myads.view.items.MyAdsAdapter
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.hideKeyboardOnFling
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.android.with
import no.fenrivex.androidutils.ui.OnTabListener
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.SearchView
import org.koin.mp.KoinPlatformTools


private const val PAGE_THRESHOLD = 10

/**
 * Child views are found lazily through delegates, so none of them may be touched before the layout
 * is inflated.
 */
class MyAdsView : CoordinatorLayout, ViewLifecycle, Contract.View {

    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val collapsingToolbarLayout: CollapsingToolbarLayout by ViewUtil.find(this, R.id.collapsing_toolbar_layout)
    private val searchViewStub: ViewStub by ViewUtil.find(this, no.fenrivex.toolbar.R.id.search_container_view_stub)
    /**
     * The search view lives in a ViewStub: the first access inflates it, and any later lookup
     * finds the already inflated view by its container id.
     */
    private val searchView: no.fenrivex.toolbar.SearchView by lazy {
        if (ViewUtil.wasNotInflated(searchViewStub)) {
            searchViewStub.inflate() as no.fenrivex.toolbar.SearchView
        } else {
            findViewById<SearchView>(no.fenrivex.toolbar.R.id.search_container)
        }
    }
    private val tabsLayout: TabLayout by ViewUtil.find(this, R.id.tabs)
    private val swipeRefresh: SwipeRefreshLayout by ViewUtil.find(this, R.id.myads_result_frame)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.myads_result_layout)
    private val recyclerView: FinnRecyclerView by ViewUtil.find(this, R.id.myads_result_view)

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MyAdsPresenter by lazy {
        context.getKoinScope()?.get<MyAdsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MyAdsPresenter>()
    }

    /**
     * Item taps are forwarded to the presenter, which decides where to go next.
     */
    private val adapter: MyAdsAdapter = MyAdsAdapter { presenter.itemClicked(it) }
    /**
     * Each tab's tag is set to its AdSummaryFacet in setTabs, and this cast relies on that.
     */
    private val onTabSelectedListener = OnTabListener({ tab: TabLayout.Tab? -> presenter.tabClicked(tab?.tag as AdSummaryFacet) })

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr)

    /**
     * The search view is set up before the refresh listener, because pulling to refresh re-runs
     * the search with whatever text the search view currently holds.
     */
    override fun onCreate() {
        initToolbar()
        initSearchView()
        swipeRefresh.setOnRefreshListener { presenter.search(searchView.getSearchText()) }
        initRecyclerView()
    }

    private fun initToolbar() {
        toolbar.setTitle(R.string.my_ads_title)
    }

    private fun initSearchView() {
        searchView.apply {
            // Every text change in the search box starts a new search in the presenter.
            searchTextUpdatedListener = {
                presenter.search(it)
            }
            setSearchHint(resources.getString(R.string.my_ads_search_hint))
            requestClearFocus()
            // The search starts hidden and becomes visible only when setResults shows results.
            isVisible = false
        }
    }

    private fun initRecyclerView() {
        recyclerView.apply {
            adapter = this@MyAdsView.adapter
            // With no item animator, full-list replacements in setResults redraw at once rather
            // than animating.
            itemAnimator = null
            hideKeyboardOnFling {
                searchView.clearFocus()
            }
            isMotionEventSplittingEnabled = false
        }
    }

    /**
     * Clearing every listener also drops onTabSelectedListener, and setTabs adds it back before
     * any new tabs are shown.
     */
    private fun clearTabs() {
        tabsLayout.apply {
            clearOnTabSelectedListeners()
            removeAllTabs()
            isVisible = false
        }
    }

    override fun setQuery(query: String) {
        searchView.setSearchText(query)
    }

    /**
     * The listener is removed while tabs are rebuilt so that selecting a tab here does not call
     * tabClicked. Example: selected null and facets All and Active with total 3 give a first tab
     * showing only the All label and selected, then a second tab formatted from Active and 3.
     */
    override fun setTabs(selected: AdSummaryFacet?, items: List<AdSummaryFacet>) {
        tabsLayout.apply {
            removeOnTabSelectedListener(onTabSelectedListener)
            removeAllTabs()

            items.forEachIndexed { i: Int, facet: AdSummaryFacet ->
                val tab = newTab().apply {
                    tag = facet
                    text = if (i == 0) {
                        facet.label
                    } else {
                        resources.getString(R.string.my_ads_tab_title, facet.label, facet.total)
                    }

                }
                // A tab is selected when its name equals the selected facet's name, or when it is
                // the first tab and no facet is selected.
                addTab(tab, (selected == null && i == 0) || facet.name == selected?.name)
            }

            addOnTabSelectedListener(onTabSelectedListener)
            // The tab strip is shown only when at least one facet produced a tab.
            isVisible = tabCount > 0
        }
    }

    /**
     * Replaces the whole list and undoes what the logged-out, empty and error states hide:
     * toolbar, search and toolbar scrolling.
     */
    override fun setResults(items: List<AdSummaryResult>) {
        handleLoggedOutStateViewVisibility(View.VISIBLE)
        resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
        searchView.isVisible = true
        enableToolBarScroll()
        swipeRefresh.isRefreshing = false
        adapter.apply {
            this.items = items.toMutableList()
            notifyDataSetChanged()
        }
        // The listener fires once, so it is registered again after every page or paging error.
        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    /**
     * Appends a page. Example: with 20 items shown and 10 new ones, an insert of 10 is reported at
     * position 20.
     */
    override fun addResults(items: List<AdSummaryResult>) {
        val position = adapter.items.size
        adapter.items.addAll(items)
        adapter.notifyItemRangeInserted(position, items.size)

        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    /**
     * The empty state's button leads to ad creation through navigateToCreateAd.
     */
    override fun showUserHasNoAds() {
        clearTabs()
        searchView.isVisible = false

        resultLayout.apply {
            emptyStateLayout.setEmptyStateConfig(
                FinnResultLayoutMode.EMPTY, EmptyStateConfig(
                    title = context.resources.getString(R.string.my_ads_empty_common_title),
                    description = context.resources.getString(
                        R.string.my_ads_empty_grouped_message,
                        context.resources.getString(R.string.my_ads_create_new_ad)
                    ),
                    buttonConfig = ButtonConfig(
                        text = resources.getString(R.string.my_ads_create_new_ad),
                        clickListener = { navigateToCreateAd() }
                    )
                )
            )

            setResultMode(FinnResultLayoutMode.EMPTY)
        }

        hideSwipeProgress()
    }

    /**
     * Unlike showUserHasNoAds, this leaves the search view as it is, and the query is placed into
     * the description text.
     */
    override fun showNoResultsFor(query: String) {
        clearTabs()
        resultLayout.apply {
            emptyStateLayout.setDescriptionAndTitle(FinnResultLayoutMode.EMPTY,
                title = context.resources.getString(no.fenrivex.dna.R.string.no_results_found),
                description = context.resources.getString(R.string.my_ads_empty_grouped_search_message, query)
            )
            setResultMode(FinnResultLayoutMode.EMPTY)
        }
        hideSwipeProgress()
    }

    /**
     * The error text appears as a toast only in debug builds, and re-arming the listener lets the
     * next scroll near the end try loadMore again.
     */
    override fun showMoreError(throwable: Throwable) {
        if (AppEnvironment.isDebug()) {
            Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()
        }
        hideSwipeProgress()
        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    /**
     * Pins the collapsing toolbar and hides tabs and search before handing the throwable to the
     * result layout.
     */
    override fun showErrorState(throwable: Throwable) {
        clearTabs()
        searchView.isVisible = false
        disableToolBarScroll()
        resultLayout.setError(throwable)
        hideSwipeProgress()
    }

    /**
     * The toolbar and search are hidden here, and setResults makes them visible again.
     */
    override fun showLoggedOutState() {
        handleLoggedOutStateViewVisibility(View.GONE)
        resultLayout.setResultMode(FinnResultLayoutMode.LOGGED_OUT)
        hideSwipeProgress()
    }

    private fun handleLoggedOutStateViewVisibility(visibility: Int) {
        toolbar.visibility = visibility
        searchView.visibility = visibility
    }

    /**
     * A refresh while results are already shown keeps them on screen instead of switching to the
     * progress view.
     */
    override fun showProgressIfAppropriate() {
        if (adapter.items.isEmpty()) {
            resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
        }
    }


    /**
     * When the message is shown, the tabs and search are hidden and toolbar scrolling stops;
     * otherwise all three are restored.
     */
    override fun handleClientMessage(clientMessage: ClientMessage?): Boolean {
        val isHandled = ClientMessageScreenLayout.handleMessage(this, clientMessage)
        if (isHandled) disableToolBarScroll() else enableToolBarScroll()
        tabsLayout.isVisible = !isHandled
        searchView.isVisible = !isHandled
        return isHandled
    }


    private fun hideSwipeProgress() {
        if (swipeRefresh.isRefreshing) {
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Replaces the NEWAD tab's history with a single NewAds screen.
     */
    override fun navigateToCreateAd() {
        getNavigator(context).setHistory(
            context = context,
            tab = TabKey.NEWAD,
            screens = listOf(
                AdInputScreens.NewAds()
            )
        )
    }

    /**
     * The title and image may be null when the item has no data.
     */
    override fun navigateToAdManagement(item: AdSummaryResult) {
        getNavigator(context).set(
            context = context,
            destination = AdInputScreens.AdManagement(
                adId = item.id,
                title = item.data?.title,
                imageUrl = item.data?.image
            )
        )
    }

    override val numberOfItems: Int get() = adapter.items.size

    /**
     * The offset is in pixels, which matches what scrollToPosition later passes to scrollBy.
     */
    override val scrollPosition: Int get() = recyclerView.computeVerticalScrollOffset()

    /**
     * Posted so the scroll is applied after the tab strip has been laid out.
     */
    override fun scrollTabBarTo(scrollPosition: Int) {
        tabsLayout.post {
            tabsLayout.scrollTo(scrollPosition, 0)
        }
    }

    override val tabBarScrollPosition: Int get() = tabsLayout.scrollX

    /**
     * scrollBy moves relative to the current offset, so restoring a saved value works from the top
     * of the list. The app bar is expanded only when the offset is 0.
     */
    override fun scrollToPosition(scrollPosition: Int) {
        recyclerView.post {
            recyclerView.scrollBy(0, scrollPosition)
        }

        this.findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(scrollPosition == 0)

    }

    /**
     * Zero scroll flags pin the collapsing toolbar in place.
     */
    private fun disableToolBarScroll() {
        collapsingToolbarLayout.apply {
            val params = layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0
            // Assigning the params back is what applies the changed flags.
            layoutParams = params
        }
    }

    /**
     * Sets the scroll and exit-until-collapsed flags, so the toolbar collapses as the list
     * scrolls.
     */
    private fun enableToolBarScroll() {
        collapsingToolbarLayout.apply {
            val params = layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                .with(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
            layoutParams = params
        }
    }

    /**
     * Lets the owner turn pull-to-refresh on or off.
     */
    fun setPullRefreshEnabled(enabled: Boolean) {
        swipeRefresh.isEnabled = enabled
    }
}
