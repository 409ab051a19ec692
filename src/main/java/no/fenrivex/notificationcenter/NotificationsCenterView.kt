/*
 * Shows saved-search notifications and tips as two tabbed pages in a ViewPager2, and acts as the
 * view half of a presenter pairing. Page and adapter events arrive through the PageEventsCallback
 * and NotificationEventCallback overrides and are forwarded to the presenter, which calls back
 * into public methods such as deliverNotifications, deliverTips and showErrorState. The selected
 * sort, tab position, scroll states and pending deletions are kept on the presenter, not here, so
 * this view reads them back whenever it rebuilds. Callers run onCreate and setupView before use,
 * and onDestroy detaches the tab listener and disposes subscriptions. Deletes are deferred: an
 * item is recorded as pending, an undo snackbar is shown, and the real delete runs only when that
 * snackbar is dismissed.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.data.model.Notification as SavedSearchDataNotification
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.SavedSearchSettingsHelper
import com.oblera.nmp.savedsearches.showSavedSearchSettingsBottomSheet

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.rx2.asObservable

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.data.model.NotificationPage
import no.fenrivex.android.notifications.data.model.SavedSearchPage
import no.fenrivex.android.notifications.data.model.TipsPage
import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.Placeholder
import no.fenrivex.android.notifications.data.model.view.ResultModeWrapper
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.Sort
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.data.model.view.Trackable
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.notifications.ui.Constants
import no.fenrivex.android.notifications.ui.adapter.NotificationAdapter
import no.fenrivex.android.notifications.ui.adapter.NotificationsPagerAdapter
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.android.notifications.ui.adapter.callback.PageEventsCallback
import no.fenrivex.android.notifications.util.showBadge
import no.fenrivex.android.notifications.util.triggerBadgeRemoval
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.TabSelectedListener
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.loggedout.LoggedOutStateLayout
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.toolbar.FinnToolbar

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

/**
 * Implements ViewLifecycle for onCreate and onDestroy, and both callback interfaces so pages and
 * adapters can report user actions straight to this view.
 */
class NotificationsCenterView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(
    context, attributeSet, defStyleAttr
),
    ViewLifecycle,
    PageEventsCallback,
    NotificationEventCallback {

    // Resolved from the context's scope when it has one, otherwise from the root scope
    private val presenter: NotificationsCenterPresenter by lazy {
        context.getKoinScope()?.get<NotificationsCenterPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    /**
     * inject gives a lazy delegate, so these are only resolved from the root scope on first use.
     */
    private val favoritesQueryHandler: FavoritesQueryHandler by GlobalContext.get().scopeRegistry.rootScope.inject()
    private val notificationTracking: NotificationTracking by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * Holds the favorite-folders subscription started in onCreate, which onDestroy clears.
     */
    private val disposables = CompositeDisposable()

    private val tabBar: TabLayout by ViewUtil.find(this, R.id.tab_bar_layout)
    private val toolBar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    private val viewPager: ViewPager2 by ViewUtil.find(this, R.id.view_pager)
    private val parentLayout: CoordinatorLayout by ViewUtil.find(this, R.id.parent)
    private val preLoginView: LoggedOutStateLayout by ViewUtil.find(this, R.id.mypage_prelogin_view)
    private val preLoginViewContainer: ViewGroup by ViewUtil.find(this, R.id.mypage_prelogin_view_container)
    /**
     * Shown when the presenter calls showNewNotificationsFab, and hidden again on click or on
     * swipe-to-refresh.
     */
    private val newNotificationsFab: ExtendedFloatingActionButton by ViewUtil.find(this, R.id.new_notifications_fab)
    private val scrollProgress: ProgressBar by ViewUtil.find(this, R.id.scroll_page_progress)

    // tip tab empty state view:
    private val tipsPlaceholder = Placeholder(
        context.getString(Constants.TIP_PLACEHOLDER_TITLE),
        context.getString(Constants.TIP_PLACEHOLDER_SUBTITLE)
    )

    /**
     * Reads presenter during construction, so the lazy presenter is resolved as soon as this view
     * is built; subscriptions the helper produces go to presenter.subscriptions rather than to
     * this view's disposables.
     */
    private val settingsHelper =
        SavedSearchSettingsHelper(
            context,
            presenter.searchRepository
        ) { presenter.subscriptions.add(it) }

    /**
     * Written only by the search adapter's callback and read by searchPage through its lambda; it
     * starts true so the first load-more is allowed.
     */
    private var isReadyToLoadMore: Boolean = true

    private val searchAdapter = NotificationAdapter(
        context,
        this,
        {
            isReadyToLoadMore = it
        }
    )
    /**
     * The tips adapter gets an empty callback, so tips never change isReadyToLoadMore.
     */
    private val tipsAdapter = NotificationAdapter(
        context,
        this
    ) { }

    /**
     * Scroll state and the load-more flag are passed as lambdas so the page reads current values
     * each time, while selectedSort is passed as the value it has at construction.
     */
    private val searchPage = SavedSearchPage(
        this,
        presenter.selectedSort,
        searchAdapter,
        scrollState = { presenter.notificationScrollState },
        onRefresh = {
            swipeToRefreshNC()
        },
        isReadyToLoadMore = {
            isReadyToLoadMore
        }
    )

    private val tipsPage = TipsPage(
        tipsAdapter,
        scrollState = { presenter.tipsScrollState }
    )

    /**
     * List order fixes tab positions: 0 is the search page and 1 the tips page, matching the fixed
     * indices in onCreate, showSearchTabBadge and showTipsTabBadge.
     */
    private val pageAdapter: NotificationsPagerAdapter = NotificationsPagerAdapter(
        listOf(
            searchPage,
            tipsPage
        )
    )

    /**
     * Tips without an action button are ignored, with no navigation and no tracking.
     */
    override fun onItemUrlClicked(item: TipNotification) {
        item.actionButton?.let {
            getNavigator(context).withUri(context, Uri.parse(it.url))
            notificationTracking.trackNotificationsUrlClicked(item)
        }
    }

    /**
     * Remembers the open settings sheet so a repeat request can close it and updateSavedSearchName
     * can edit its title.
     */
    private var settingsSheet: BottomSheetDialog? = null

    /**
     * TabLayout returns null for an out-of-range index, so this is null when no tab is selected
     * (position -1).
     */
    val currentTab
        get() = tabBar.getTabAt(tabBar.selectedTabPosition)

    /**
     * Reads the adapter's live list, so every index computed below refers to what is currently
     * displayed.
     */
    val searchItems: List<Notification>
        get() = searchAdapter.items

    val tipItems: List<Notification>
        get() = tipsAdapter.items

    override fun onCreate() {
        // Any emission of favorite folders redraws only the selected tab's adapter; an error is
        // logged, and after it the Rx stream emits nothing more.
        disposables.add(favoritesQueryHandler.allFolders()
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (tabBar.selectedTabPosition == 0) {
                    searchAdapter.notifyDataSetChanged()
                } else {
                    tipsAdapter.notifyDataSetChanged()
                }
            }, {
                NmpLog.e(this, "Error: $it")
            })
        )

        // When the search list becomes empty, the page result mode is recomputed from the new
        // size.
        searchAdapter.onAdapterEmpty = {
            searchPage.setResultModeForSize(searchItems.size)
        }
    }

    private val tabSelectedListener = object : TabSelectedListener() {
        override fun onSelected(tab: TabLayout.Tab) {
            // Stores the position on the presenter first, so a rebuilt view can restore it in
            // setupViewPager.
            presenter.state.currentTabPosition = tab.position
            consumeSelectionForTab(tab, true, false)
        }
    }

    /**
     * Only the logged-in branch attaches the pager adapter and tab listener; logged out, the pager
     * never gets an adapter.
     */
    fun setupView() {
        if (presenter.getLoggedIn()) {
            setupAsLoggedIn()
        } else {
            setupAsLoggedOut()
        }
    }

    private fun setupAsLoggedIn() {
        preLoginView.visibility = View.GONE
        preLoginViewContainer.visibility = View.GONE
        tabBar.visibility = View.VISIBLE
        toolBar.visibility = View.VISIBLE

        setupViewPager()
        newNotificationsFab.setOnClickListener {
            newNotificationsFab.hide()
            scrollSearchPageToTop()
            presenter.getNotifications()
            presenter.clearNotificationsAndBadge(context)
        }
        // The badge and notifications are cleared on every logged-in setup, not only on FAB
        // clicks.
        presenter.clearNotificationsAndBadge(context)
    }

    /**
     * Order matters: scrolling to top also drops the saved scroll state before the fresh fetch, so
     * the new list is not restored to an old position.
     */
    private fun swipeToRefreshNC() {
        newNotificationsFab.hide()
        scrollSearchPageToTop()
        presenter.getNotifications()
        presenter.clearNotificationsAndBadge(context)
    }

    /**
     * Only hides the tab bar and toolbar; the pre-login views keep their layout visibility.
     */
    private fun setupAsLoggedOut() {
        tabBar.visibility = View.GONE
        toolBar.visibility = View.GONE
    }

    private fun setupViewPager() {
        viewPager.adapter = pageAdapter
        // Keeps every page created, so scrollSearchPageToTop can find both recycler views by tag.
        viewPager.offscreenPageLimit = pageAdapter.itemCount
        // Swiping is off, so only tab selection changes the page.
        viewPager.isUserInputEnabled = false
        tabBar.addOnTabSelectedListener(tabSelectedListener)
        val initTab = tabBar.getTabAt(presenter.state.currentTabPosition)
        // Because the listener is already attached, select() on a tab that was not yet selected
        // also runs onSelected; the explicit call then repeats the selection with no animation and
        // isInitialTabSelection true.
        initTab?.run {
            select()
            consumeSelectionForTab(
                this,
                smoothScroll = false,
                true
            )
        }
    }

    /**
     * After the list is replaced, deletes still pending are applied again; for example, if A is
     * pending and absent from the new list, deleteItem just drops A from the pending set.
     */
    fun deliverNotifications(list: List<Notification>) {
        searchAdapter.update(list)
        searchPage.setResultModeForSize(list.size)
        val undoneActions = presenter.itemsBeingDeleted
        // toSet copies the pending items, so deleteItem can remove entries from
        // presenter.itemsBeingDeleted while this loop runs, and duplicates are handled once.
        undoneActions.toSet().forEach { item ->
            deleteItem(item, false)
        }
    }

    /**
     * Appends a page of results without recomputing the result mode.
     */
    fun deliverMoreNotifications(list: List<Notification>) {
        searchAdapter.addItems(list)
    }

    fun showErrorToast(@StringRes message: Int) {
        FinnSnackbar.makeErrorSnackbar(this, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * A null or empty list becomes one placeholder, so the tips page always gets size 1 or more.
     */
    fun deliverTips(list: List<Notification>?) {
        var tips = list?.toMutableList() ?: mutableListOf()

        if (tips.isEmpty()) {
            tips.add(tipsPlaceholder)
        }

        tipsAdapter.update(tips)
        tipsPage.setResultModeForSize(tips.size)
    }

    fun showSearchTabBadge() = tabBar
        .getTabAt(0)
        ?.run {
            showBadge()
        }

    fun showTipsTabBadge() = tabBar
        .getTabAt(1)
        ?.run {
            showBadge()
        }

    fun showNewNotificationsFab() {
        newNotificationsFab.show()
    }

    /**
     * Moves the pager, tells the presenter, registers the tab and then removes its badge, in that
     * order.
     */
    private fun consumeSelectionForTab(
        tab: TabLayout.Tab,
        smoothScroll: Boolean,
        isInitialTabSelection: Boolean
    ) {
        viewPager.setCurrentItem(tab.position, smoothScroll)
        presenter.setTabSelected(tab, isInitialTabSelection)
        presenter.registerTabView(tab)

        tab.triggerBadgeRemoval()
    }

    /**
     * Tracking gets true only for Sort.DAY; any other sort reports false.
     */
    override fun onSortChanged(sort: Sort) {
        presenter.selectedSort = sort
        scrollSearchPageToTop()
        presenter.getNotifications()
        notificationTracking.trackChangeNotificationsGrouping(sort == Sort.DAY)
    }

    /**
     * Marks items read in the adapter before the presenter call: search and tip notifications are
     * copied with read = true, and groups or other types stay unchanged.
     */
    override fun onMarkAllAsReadClicked() {
        val modifiedArray = searchItems.map {
            when (it) {
                is SearchNotification -> {
                    it.copy(read = true)
                }
                is TipNotification -> {
                    it.copy(read = true)
                }
                else -> {
                    it
                }
            }
        }
        searchAdapter.update(modifiedArray)
        presenter.readAllNotifications()
        notificationTracking.trackMarkAllNotificationsAsRead()
    }

    /**
     * Paging only applies to chronological sort, using the last item's notificationId as the
     * cursor; an empty list or day sort requests nothing.
     */
    override fun onLoadMoreRequested() {
        if (presenter.selectedSort == Sort.CHRONOLOGY) {
            searchItems.lastOrNull()?.run {
                presenter.getMoreNotificationsByChronology(this.notificationId)
            }
        }
    }

    override fun onEmptyResultLayoutButtonClicked() {
        getNavigator(context).set(context, GlobalScreens.SavedSearches)
    }

    /**
     * In chronological sort with items, a retry resumes paging from the last item; with an empty
     * list, or in any other sort, it reloads from the start.
     */
    override fun onRetryErrorButtonClicked() {
        if (presenter.selectedSort == Sort.CHRONOLOGY) {
            searchItems.lastOrNull()?.also {
                onLoadMoreRequested()
            } ?: run { presenter.getNotifications() }
        } else {
            presenter.getNotifications()
        }
    }

    /**
     * Lets the pager adapter re-render the page whose result mode changed.
     */
    override fun onResultModeChanged(page: NotificationPage) {
        pageAdapter.notifyPageChange(page)
    }

    /**
     * Types other than search, tip or group return early, so they are neither navigated nor
     * tracked; a Trackable with no ad is tracked with id 0.
     */
    override fun onItemClicked(item: Notification) {
        when (item) {
            is SearchNotification -> {
                navigateToSearch(item)
            }
            is TipNotification -> {
                navigateToTip(item)
            }
            is Group -> {
                navigateToGroup(item)
            }
            else -> return
        }
        if (item is Trackable) {
            presenter.trackNotificationsClicked(item.ad?.id ?: 0L, item.trackingId)
        }
    }

    /**
     * Marks the item read on the presenter and in the adapter before leaving for its target URL.
     */
    private fun navigateToSearch(item: SearchNotification) {
        presenter.readNotification(item)
        searchAdapter.markAsRead(item)
        getNavigator(context).withUri(context, Uri.parse(item.targetUrl))
    }

    /**
     * Opening a group does not mark anything as read.
     */
    private fun navigateToGroup(item: Group) {
        presenter.openSearch(item.searchId)
        presenter.trackSavedSearchClicked(item.searchId)
    }

    private fun navigateToTip(item: TipNotification) {
        presenter.readNotification(item)
        tipsAdapter.markAsRead(item)
        getNavigator(context).withUri(context, Uri.parse(item.targetUrl))
    }

    /**
     * The sheet opens in the presenter's callback once the saved search is found, while tracking
     * fires at once whether or not it is found.
     */
    override fun onSettingsClicked(item: Group) {
        presenter.getSearchById(item.searchId, ::showSettingsSheet)
        notificationTracking.trackShowSettings()
    }

    /**
     * isUndone is shared by the undo action and the dismiss callback; tapping undo also dismisses
     * the snackbar, so onDismissed sees true, while a timeout or swipe leaves it false and the
     * delete goes ahead.
     */
    override fun onDeleteTriggered(item: Notification) {
        presenter.itemsBeingDeleted.add(item)

        var isUndone = false

        val message = context.getString(R.string.notification_center_deleted)

        FinnSnackbar
            .makeConfirmationSnackbar(parentLayout, message, Snackbar.LENGTH_SHORT)
            .setAction(no.fenrivex.dna.R.string.undo) {
                isUndone = true
            }
            .addCallback(object : BaseTransientBottomBar.BaseCallback<FinnSnackbar>() {
                override fun onDismissed(transientBottomBar: FinnSnackbar?, event: Int) {
                    deleteItem(item, isUndone)
                }
            })
            .show()
    }

    /**
     * An item no longer listed is just dropped from the pending set; an undone one is dropped and
     * its row rebound; otherwise the current sort chooses how to delete.
     */
    private fun deleteItem(
        item: Notification,
        undone: Boolean
    ) {
        val index = searchItems.indexOf(item)
        if (index < 0) {
            presenter.itemsBeingDeleted.remove(item)
            return
        }

        if (undone) {
            presenter.itemsBeingDeleted.remove(item)
            searchAdapter.updateItem(index)
        } else if (presenter.selectedSort == Sort.CHRONOLOGY) {
            deleteChronologically(item)
        } else if (presenter.selectedSort == Sort.DAY) {
            deleteByDay(item, index)
        }
    }

    /**
     * After the presenter's callback, the item is looked up again because the list may have
     * changed; at index i > 0 both entries i-1 and i are removed, e.g. [X, A] deleting A removes X
     * and A.
     */
    private fun deleteChronologically(item: Notification) {
        presenter.deleteNotification(item.notificationId) {
            val index = searchItems.indexOf(item)
            if (index > 0 && index < searchItems.size) {
                val lastGroup = searchItems[index - 1]
                val thisItem = searchItems[index]

                searchAdapter.removeItems(mutableListOf(lastGroup, thisItem))
            }
            // The pending entry is cleared even when the item was at index 0 or no longer found.
            presenter.itemsBeingDeleted.remove(item)
        }
    }

    /**
     * Passes the item together with the group found above it, so the presenter can delete it and
     * refresh that group.
     */
    private fun deleteByDay(item: Notification, position: Int) {
        val groupPosition = getGroupPosition(position)
        if (groupPosition >= 0) {
            val group = searchItems[groupPosition] as Group
            presenter.deleteItemAndRefreshGroup(item, group)
        }
    }

    /**
     * Walks upward to the nearest Group at or above index, stopping at 0; in [G, A, B, G2, C],
     * index 4 gives 3 and index 2 gives 0.
     */
    private fun getGroupPosition(index: Int): Int {
        var position = index
        while (position > 0) {
            val item = searchItems[position]
            if (item is Group) {
                break
            }
            position--
        }
        return position
    }

    /**
     * replaceGroup returns a new list or null; null leaves the adapter unchanged.
     */
    fun replaceGroupInViewWith(group: Group, items: List<Notification>) {
        val adapterDataCopy = NotificationHelper.replaceGroup(
            group,
            items,
            searchItems
        )
        adapterDataCopy?.let { searchAdapter.update(it) }
    }

    override fun onViewAllClicked(item: Notification, searchId: Long, notificationId: Long) {
        // Walk back to the first search notification of the run containing the item
        var firstItem = item
        // If the item is not found, the index is -1 and firstItem stays the item; in [G, S1, S2,
        // S3], starting at S3 the loop ends with firstItem = S1.
        var index = searchItems.indexOf(firstItem)
        while (-1 < index && searchItems[index] is SearchNotification) {
            firstItem = searchItems[index]
            index--
        }

        // Navigation waits for the saved search lookup, but load-more tracking below fires at
        // once.
        presenter.getSearchById(searchId) {
            getNavigator(context).set(
                context,
                NotificationCenterScreens.NotificationDetail(
                    it.id,
                    firstItem.notificationId,
                    notificationId
                )
            )
        }
        presenter.trackLoadMoreNotifications()
    }

    /**
     * Each recycler found by tag is scrolled to top and its stored scroll state cleared; a
     * recycler that is not found is skipped.
     */
    internal fun scrollSearchPageToTop() {
        findViewWithTag<LegacyRecyclerView>(Constants.RECYCLER_SEARCH_TAG)?.run {
            scrollToPosition(0)
            presenter.notificationScrollState = null
        }
        findViewWithTag<LegacyRecyclerView>(Constants.RECYCLER_TIPS_TAG)?.run {
            scrollToPosition(0)
            presenter.tipsScrollState = null
        }
    }

    private fun showSettingsSheet(item: SavedSearch.Existing) {
        // Each switch reflects whether the saved search includes that delivery channel.
        val bottomSheetState = SaveSearchBottomSheetState(
            item.description,
            item.inputNotifications.contains(SavedSearchDataNotification.PUSH),
            item.inputNotifications.contains(SavedSearchDataNotification.EMAIL),
            item.inputNotifications.contains(SavedSearchDataNotification.NC)
        )
        // Acts as a toggle: if a sheet is already showing, this call only closes it and opens no
        // new one.
        settingsSheet?.run {
            if (isShowing) {
                dismiss()
                settingsSheet = null
                return
            }
        }

        val onToggleChange = settingsHelper.createSwitchChangedListener(item)

        val onShareClick = settingsHelper.createShareItemClickListener(item)

        // After a saved search is deleted, notifications are reloaded and the change is tracked as
        // "delete".
        val onDeletedItem = {
            presenter.getNotifications()
            notificationTracking.trackSaveChangedSettings("delete")
        }

        val onSaveOnMovingItem =
            settingsHelper.createDeleteItemClickListener(item, onDeletedItem)

        val onChangeNameClick =
            settingsHelper.createChangeNameListener(item, presenter::showDialog)

        // Keeps the returned dialog so later calls can close it or update its title.
        settingsSheet = showSavedSearchSettingsBottomSheet(
            context = context,
            state = bottomSheetState,
            onNotificationSwitchChanged = onToggleChange,
            onDeleteButtonClicked = onSaveOnMovingItem,
            onShareClicked = onShareClick,
            onChangeNameClicked = onChangeNameClick,
            notificationTracking = notificationTracking
        )
    }

    /**
     * Updates the title only if a sheet exists, but the rename is tracked either way.
     */
    fun updateSavedSearchName(name: String) {
        settingsSheet?.run {
            findViewById<TextView>(com.oblera.nmp.foundation.search.R.id.title)?.run {
                text = name
            }
        }
        notificationTracking.trackSaveChangedSettings("name")
    }

    /**
     * Only the search page shows the error; the mode and appendix text are both derived from the
     * throwable.
     */
    fun showErrorState(throwable: Throwable) {
        val mode = FinnResultLayout.resolveErrorMode(throwable)
        val message = FinnResultLayout.resolveErrorAppendix(context, throwable)
        searchPage.resultModeWrapper = ResultModeWrapper(mode, message)
    }

    fun showBottomProgress() {
        // A new FinnAnimation is built on every call.
        FinnAnimation(scrollProgress).fadeIn().start()
    }

    fun hideBottomProgress() {
        FinnAnimation(scrollProgress).fadeOut().start()
    }

    /**
     * clear() disposes the subscriptions but keeps the container usable, so a later onCreate can
     * add to it again.
     */
    override fun onDestroy() {
        super.onDestroy()
        tabBar.removeOnTabSelectedListener(tabSelectedListener)
        disposables.clear()
    }
}
