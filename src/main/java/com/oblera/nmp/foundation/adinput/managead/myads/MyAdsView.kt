/*
 * Shows the signed-in user's own ads as a paged list under a collapsing toolbar, with a search
 * field, facet tabs and pull-to-refresh. Search text, refreshes, tab taps, item taps and load-more
 * triggers go to a presenter looked up from Koin. The presenter answers through the Contract.View
 * methods here, which build the tabs, replace or append results, or switch the result layout into
 * progress, empty, error or logged-out mode. The adapter's item list is the shared state:
 * setResults replaces it, addResults appends to it, and its size decides whether the progress mode
 * is shown. onCreate wires the listeners and the adapter, so it has to run before results arrive;
 * onDestroy removes the list's scroll listeners.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import android.content.Context
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.oblera.nmp.foundation.adinput.managead.AdSummaryFacet
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.with
import no.fenrivex.androidutils.ui.KeyboardUtils
import no.fenrivex.androidutils.ui.OnTabListener
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.R
import no.fenrivex.toolbar.SearchView

import org.koin.mp.KoinPlatformTools

public class MyAdsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoordinatorLayout(context, attributeSet, defStyleAttr),
    ViewLifecycle,
    Contract.View {
    private val toolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    private val collapsingToolbarLayout: CollapsingToolbarLayout by ViewUtil.find(this, com.oblera.nmp.foundation.adinput.R.id.collapsing_toolbar_layout)
    private val searchViewStub: ViewStub by ViewUtil.find(this, R.id.search_container_view_stub)
    /**
     * The stub is inflated the first time the search view is read, and only once, because a
     * ViewStub leaves the hierarchy after it inflates; if it was already inflated, the view is
     * looked up by its id instead.
     */
    private val searchView: SearchView by lazy {
        if (ViewUtil.wasNotInflated(searchViewStub)) {
            searchViewStub.inflate() as SearchView
        } else {
            findViewById<SearchView>(R.id.search_container)!!
        }
    }
    private val tabsLayout: TabLayout by ViewUtil.find(this, com.oblera.nmp.foundation.adinput.R.id.tabs)
    private val swipeRefresh: SwipeRefreshLayout by ViewUtil.find(this, com.oblera.nmp.foundation.adinput.R.id.myads_result_frame)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, com.oblera.nmp.foundation.adinput.R.id.myads_result_layout)
    private val recyclerView: LegacyRecyclerView by ViewUtil.find(this, com.oblera.nmp.foundation.adinput.R.id.myads_result_view)
    /**
     * Looked up on first use from the context's Koin scope, falling back to the root scope when
     * the context has none, so building the view does not need the presenter.
     */
    private val presenter: MyAdsPresenter by lazy {
        context.getKoinScope()?.get<MyAdsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MyAdsPresenter>()
    }
    internal val adapter = MyAdsAdapter { presenter.itemClicked(it) }
    /**
     * The tag is read as an AdSummaryFacet because setTabs stores each tab's facet in its tag.
     */
    internal val onTabSelectedListener = OnTabListener({ tab: TabLayout.Tab? ->
        presenter.tabClicked(tab?.tag as AdSummaryFacet)
    })

    override fun onCreate() {
        initToolbar()
        initSearchView()
        // A refresh repeats the search with whatever text is in the search field.
        swipeRefresh.setOnRefreshListener { presenter.search(searchView.getSearchText()) }
        initRecyclerView()
    }

    private fun initToolbar() {
        toolbar.setTitle(com.oblera.nmp.foundation.adinput.R.string.my_ads_title)
    }

    private fun initSearchView() {
        searchView.searchTextUpdatedListener = { presenter.search(it) }
        val hint = searchView.resources.getString(com.oblera.nmp.foundation.adinput.R.string.my_ads_search_hint)
        searchView.setSearchHint(hint)
        searchView.requestClearFocus()
        // The search field stays hidden until setResults shows it.
        searchView.isVisible = false
    }

    private fun initRecyclerView() {
        recyclerView.adapter = adapter
        // With no item animator, replaced or appended items appear without change animations.
        recyclerView.itemAnimator = null
        // A fling hides the keyboard and takes focus off the search field.
        KeyboardUtils.hideKeyboardOnFling(recyclerView) { searchView.clearFocus() }
        // Turns off touch splitting, so two list items cannot take separate touches at the same
        // time.
        recyclerView.setMotionEventSplittingEnabled(false)
    }

    /**
     * Unlike setTabs, this removes every tab listener, not only onTabSelectedListener.
     */
    private fun clearTabs() {
        tabsLayout.clearOnTabSelectedListeners()
        tabsLayout.removeAllTabs()
        tabsLayout.isVisible = false
    }

    override fun setQuery(query: String) {
        searchView.setSearchText(query)
    }

    override fun setTabs(selected: AdSummaryFacet?, items: List<AdSummaryFacet>) {
        // The listener is taken off while the tabs are rebuilt, so adding a tab as selected does
        // not report a tab click to the presenter; it is put back once every tab is added.
        tabsLayout.removeOnTabSelectedListener(onTabSelectedListener)
        tabsLayout.removeAllTabs()
        items.forEachIndexed { index, item ->
            val tab = tabsLayout.newTab().apply {
                tag = item
                // The first tab shows only its label, and the others also show their total. For
                // example, with facets A, B and C and a null selection, A's tab is selected, while
                // a selection named B selects B's tab.
                text = if (index == 0) {
                    item.label
                } else {
                    tabsLayout.resources.getString(com.oblera.nmp.foundation.adinput.R.string.my_ads_tab_title, item.label, item.total)
                }
            }
            tabsLayout.addTab(
                tab,
                selected == null && index == 0 || item.name == selected?.name
            )
        }
        tabsLayout.addOnTabSelectedListener(onTabSelectedListener)
        // With an empty item list, no tabs are added and the bar is hidden.
        tabsLayout.isVisible = tabsLayout.tabCount > 0
    }

    override fun setResults(items: List<AdSummaryResult>) {
        // Brings back the toolbar and search field that showLoggedOutState hides.
        handleLoggedOutStateViewVisibility(visibility = VISIBLE)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        searchView.isVisible = true
        enableToolBarScroll()
        swipeRefresh.isRefreshing = false
        // The results are copied into a new mutable list so that addResults can append to it.
        adapter.items = items.toMutableList()
        adapter.notifyDataSetChanged()
        // A load-more listener is registered again after each replace, append and load-more error,
        // and each one asks the presenter for the next page.
        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    override fun addResults(items: List<AdSummaryResult>) {
        val currentSize = adapter.items.size
        adapter.items.addAll(items)
        // Inserted items start at the old size: with 20 items and 10 new ones, positions 20 to 29
        // are reported.
        adapter.notifyItemRangeInserted(currentSize, items.size)
        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    override fun navigateToAdManagement(item: AdSummaryResult) {
        // The navigation is resolved on each call, with the same scope-then-root lookup as the
        // presenter.
        val navigation: MyAdsNavigation by lazy {
            context.getKoinScope()?.get<MyAdsNavigation>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MyAdsNavigation>()
        }
        navigation.toAdManagement(context, item)
    }

    /**
     * An empty state for a user with no ads, whose button opens ad creation through
     * navigateToCreateAd.
     */
    override fun showUserHasNoAds() {
        clearTabs()
        searchView.isVisible = false
        resultLayout.emptyStateLayout.setEmptyStateConfig(
            FinnResultLayout.FinnResultLayoutMode.EMPTY,
            EmptyStateConfig(
                title = resultLayout.context.resources
                    .getString(com.oblera.nmp.foundation.adinput.R.string.my_ads_empty_common_title),
                description = resultLayout
                    .context
                    .resources
                    .getString(
                        com.oblera.nmp.foundation.adinput.R.string.my_ads_empty_grouped_message,
                        resultLayout
                            .context
                            .resources.getString(com.oblera.nmp.foundation.adinput.R.string.my_ads_create_new_ad)
                    ),
                buttonConfig = ButtonConfig(
                    text = resultLayout
                        .resources
                        .getString(com.oblera.nmp.foundation.adinput.R.string.my_ads_create_new_ad),
                    clickListener = {
                        navigateToCreateAd()
                    }
                )
            )
        )
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
        hideSwipeProgress()
    }

    /**
     * Unlike showUserHasNoAds, this leaves the search field as it is.
     */
    override fun showNoResultsFor(query: String) {
        clearTabs()
        resultLayout.emptyStateLayout.setDescriptionAndTitle(
            FinnResultLayout.FinnResultLayoutMode.EMPTY,
            resultLayout.context.resources.getString(no.fenrivex.dna.R.string.no_results_found),
            resultLayout.context.resources.getString(
                com.oblera.nmp.foundation.adinput.R.string.my_ads_empty_grouped_search_message,
                query
            )
        )
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
        hideSwipeProgress()
    }

    /**
     * Only debug builds show the error text. The refresh spinner stops, and load-more is armed
     * again so the next scroll can retry.
     */
    override fun showMoreError(throwable: Throwable) {
        if (AppEnvironment.isDebug) {
            Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()
        }
        hideSwipeProgress()
        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    override fun showErrorState(throwable: Throwable) {
        clearTabs()
        searchView.isVisible = false
        // Stops the toolbar from collapsing while the error is shown.
        disableToolBarScroll()
        resultLayout.setError(throwable)
        hideSwipeProgress()
    }

    override fun showLoggedOutState() {
        // Hides the toolbar and search field; setResults shows them again.
        handleLoggedOutStateViewVisibility(visibility = GONE)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.LOGGED_OUT)
        hideSwipeProgress()
    }

    private fun handleLoggedOutStateViewVisibility(visibility: Int) {
        toolbar.setVisibility(visibility)
        searchView.setVisibility(visibility)
    }

    override fun showProgressIfAppropriate() {
        // If we already have results we will not show the progress state.
        // "searching" is shown using the refresh control
        if (adapter.items.isEmpty()) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        }
    }
    override fun navigateToCreateAd() {
        val navigation: MyAdsNavigation by lazy {
            context.getKoinScope()?.get<MyAdsNavigation>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MyAdsNavigation>()
        }
        navigation.toNewAd(context)
    }

    /**
     * When the client message layout takes the message, tabs and search are hidden and the toolbar
     * is pinned. Otherwise both are made visible and scrolling is restored, even if no tabs exist.
     */
    override fun handleClientMessage(clientMessage: ClientMessage?): Boolean {
        val handled = ClientMessageScreenLayout.handleMessage(this, clientMessage)
        if (handled) {
            disableToolBarScroll()
        } else {
            enableToolBarScroll()
        }
        tabsLayout.isVisible = !handled
        searchView.isVisible = !handled
        return handled
    }

    /**
     * The spinner is changed only while it is running.
     */
    private fun hideSwipeProgress() {
        if (swipeRefresh.isRefreshing) {
            swipeRefresh.isRefreshing = false
        }
    }

    override val numberOfItems: Int
        get() = adapter.items.size

    /**
     * A vertical pixel offset from the top of the list; scrollToPosition takes the same kind of
     * value.
     */
    override val scrollPosition: Int
        get() = recyclerView.computeVerticalScrollOffset()

    override fun scrollTabBarTo(scrollPosition: Int) {
        // Posted so the scroll runs on a later pass of the UI thread, once the tabs are laid out.
        tabsLayout.post {
            tabsLayout.scrollTo(scrollPosition, 0)
        }
    }

    override val tabBarScrollPosition: Int get() = tabsLayout.scrollX

    /**
     * scrollBy moves by an amount relative to the current position, so this gives the saved offset
     * only when the list is at the top. The app bar is expanded only for an offset of 0 and is
     * collapsed for any other value.
     */
    override fun scrollToPosition(scrollPosition: Int) {
        recyclerView.post {
            recyclerView.scrollBy(0, scrollPosition)
        }

        findViewById<AppBarLayout>(com.oblera.nmp.foundation.adinput.R.id.app_bar_layout)?.setExpanded(scrollPosition == 0)
    }

    /**
     * With no scroll flags, the collapsing toolbar stays fixed; the params are set again so the
     * change is applied.
     */
    private fun disableToolBarScroll() {
        (collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams).let { params ->
            params.scrollFlags = 0
            collapsingToolbarLayout.setLayoutParams(params)
        }
    }

    /**
     * The scroll and exit-until-collapsed flags let the toolbar collapse as the list scrolls.
     */
    private fun enableToolBarScroll() {
        (collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams).let { params ->
            params.scrollFlags = with(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL,
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            )
            collapsingToolbarLayout.setLayoutParams(params)
        }
    }

    /**
     * Not part of Contract.View; callers can turn pull-to-refresh off.
     */
    fun setPullRefreshEnabled(enabled: Boolean) {
        swipeRefresh.isEnabled = enabled
    }

    override fun onDestroy() {
        // Removes any load-more listener that is still registered on the list.
        recyclerView.clearOnScrollListeners()
    }
}
