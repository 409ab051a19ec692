/*
 * Drives a notifications screen with two tabs: saved-search notifications at position 0 and
 * personal tips at position 1. takeView starts watching login state, and each login emission loads
 * both lists from NotificationRepository or replays the copies cached in NotificationsCenterState.
 * Almost every Rx call is added to one shared CompositeDisposable. dropView clears it after saving
 * scroll positions, the current lists and the selected tab into that state, so takeView must be
 * called again before any callback can reach a view. Deletions are kept in a set of ids that is
 * filtered out of refreshed groups. Paging is held back both by a request in flight and by the
 * last empty or failed request.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import android.os.Parcelable

import com.google.android.material.tabs.TabLayout
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.navigation.navigateToSearch
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SavedSearchDialogController

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import kotlinx.datetime.Clock

import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEvent
import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.notifications.data.local.NotificationPreferences
import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.Readable
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.Sort
import no.fenrivex.android.notifications.data.remote.model.NotificationCategory
import no.fenrivex.android.notifications.data.repository.NotificationRepository
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.notificationtypes.PriceChangedNotification
import no.fenrivex.android.notifications.push.notificationtypes.SavedSearchNotification
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.notifications.ui.Constants
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.dna.R
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.Vertical

/**
 * Presenter for the notifications center that keeps a nullable view between takeView and dropView.
 * It reads and writes NotificationPreferences for tab, badge and sort flags, and reports user
 * actions to NotificationTracking.
 */
@Suppress("TooManyFunctions", "LongParameterList")
class NotificationsCenterPresenter(
    dialogContainerState: DialogStateContainer,
    val state: NotificationsCenterState,
    val searchRepository: SavedSearchesRepository,
    private val loginState: LoginState,
    private val spid: SpidInfo,
    private val bottomBarBadgeEventPublisher: BottomBarBadgeEventPublisher,
    private val repository: NotificationRepository,
    private val notificationPrefs: NotificationPreferences,
    private val priceChangedNotification: PriceChangedNotification,
    private val savedSearchNotification: SavedSearchNotification,
    private val clock: Clock,
    private val notificationTracking: NotificationTracking,
) : Presenter<NotificationsCenterView> {

    override var view: NotificationsCenterView? = null
    /**
     * Kept in NotificationPreferences rather than in the presenter, so the chosen sort outlives
     * this instance; getNotifications picks its loader by it.
     */
    var selectedSort: Sort
        get() = notificationPrefs.selectedSort
        set(value) {
            notificationPrefs.selectedSort = value
        }

    @Suppress("VariableNaming")
    val subscriptions = CompositeDisposable()
    /**
     * The controller calls updateName when the rename dialog produces a new name.
     */
    private val dialogController = SavedSearchDialogController(dialogContainerState, ::updateName)
    /**
     * Held outside subscriptions so that openSearch can ignore repeated taps while a lookup is
     * still running.
     */
    private var openSearchDisposable: Disposable? = null

    var tipsScrollState: Parcelable? = null
    /**
     * Delegates to the shared state so the search list position survives this presenter being
     * recreated.
     */
    var notificationScrollState: Parcelable?
        get() = state.scrollState
        set(value) {
            state.scrollState = value
        }

    // items with a deletion in progress
    var itemsBeingDeleted = mutableSetOf<Notification>()

    // ongoing network disposables
    private var loadMoreDisposable: Disposable? = null

    /**
     * Ids are added the moment a deletion starts and are never removed. getUpdatedGroup filters on
     * them, so a refreshed group hides items whose delete request has not finished.
     */
    private val deletedIds = mutableSetOf<Long>()
    /**
     * The view is assigned before subscribing, so the login callback can already use it. Every
     * login emission rebuilds the view, but only a logged-in state loads data.
     */
    override fun takeView(view: NotificationsCenterView) {
        this.view = view
        dialogController.takeView(view)
        loginState.observe { loggedIn ->
            view.setupView()
            if (loggedIn) populateLists()
        }
            .addTo(subscriptions)

        bottomBarBadgeEventPublisher.observe(::onBottomBarEvent).addTo(subscriptions)
    }

    fun getLoggedIn() = loginState.isLoggedIn()

    private fun populateLists() {
        // A different user id forces a reload; an empty cache also reloads; otherwise the lists
        // cached in state are delivered again without a network call.
        if (state.userId != spid.finnUserId) {
            state.userId = spid.finnUserId
            getNotifications()
        } else if (state.searchItems.isEmpty()) {
            getNotifications()
        } else {
            view?.deliverNotifications(state.searchItems)
            view?.deliverTips(state.tipItems)
        }

        notificationTracking.trackViewNotifications(selectedSort.toTrackingVal(), state.currentTabPosition)
        getUnreadStatus()
    }

    /**
     * Personal tips are always fetched as well, whichever sort is chosen for the search tab.
     */
    fun getNotifications() {
        when (selectedSort) {
            Sort.DAY -> getNotificationsByDay()
            Sort.CHRONOLOGY -> getNotificationsByChronology()
        }
        getNotificationsPersonal()
    }

    /**
     * Refetches the group's own day, counted from its searchId and directChildId. The delete is
     * issued inside map, once the fetch returns. deleteNotification records the id synchronously,
     * so getUpdatedGroup already leaves it out. On error the item stays in itemsBeingDeleted.
     */
    fun deleteItemAndRefreshGroup(item: Notification, group: Group) {
        val searchId = group.searchId
        val directChildId = group.directChildId
        repository.getSearches(
            searchId,
            directChildId,
            singleDay = true,
            inclusive = true
        ).map { notifications ->
            deleteNotification(item.notificationId)
            getUpdatedGroup(notifications, group)
        }.subscribe({ updatedGroup ->
            view?.replaceGroupInViewWith(group, updatedGroup)
            itemsBeingDeleted.remove(item)
        }, {
            handleNotificationsError(it)
        }).addTo(subscriptions)
    }

    /**
     * The id is recorded before the request and kept even if the delete fails, so the item stays
     * hidden from group refreshes.
     */
    fun deleteNotification(id: Long, onSuccess: () -> Unit = {}) {
        deletedIds.add(id)
        val deleteNotification = repository.deleteNotification(id)
        deleteNotification
            .subscribe(onSuccess, ::logError).addTo(subscriptions)
    }

    /**
     * Example: ids 5, 6, 7 and 8 with 6 deleted, and the old group with groupCount 2 and
     * totalCount 4. The new header gets directChildId 5 and groupCount 3. The first two items, 5
     * and 7, are kept, and 7 gets linkToViewAll because 4 > 2. The result is header, 5, 7. If
     * nothing is left, the empty list removes the header too.
     */
    private fun getUpdatedGroup(items: List<SearchNotification>, group: Group): List<Notification> {
        val notifications = items.filterNot { it.notificationId in deletedIds }
        if (notifications.isEmpty()) return listOf()

        val numGroupedItems = notifications.size
        val updatedGroup = group.copy(
            directChildId = notifications.first().notificationId,
            groupCount = numGroupedItems
        )

        // The slice size comes from the old header's groupCount, not from the new remaining count.
        val chunk = group.groupCount
        val groupedItems = notifications.take(chunk)
        val newGroupedItems = groupedItems
            .map {
                if (groupedItems.last() == it && group.totalCount > chunk) {
                    it.copy(linkToViewAll = true)
                } else {
                    it
                }
            }

        val updatedNotifications: MutableList<Notification> = mutableListOf(updatedGroup)
        updatedNotifications.addAll(newGroupedItems)
        return updatedNotifications
    }

    /**
     * Only this loader caches its result in state.searchItems; the by-day lists reach the cache
     * only through dropView.
     */
    private fun getNotificationsByChronology() {
        repository.getSearchesChrono(null)
            .subscribe({ notifications ->
                view?.deliverNotifications(notifications)
                state.searchItems = notifications
                // Once data arrives, the category of the currently shown tab is marked as viewed.
                view?.currentTab?.let(::registerTabView)
            }, {
                handleNotificationsError(it)
            }).addTo(subscriptions)
    }

    private fun getNotificationsByDay() {
        repository.getSearchesByDay()
            .subscribe({ notifications ->
                view?.deliverNotifications(notifications)
                view?.currentTab?.let(::registerTabView)
            }, {
                handleNotificationsError(it)
            }).addTo(subscriptions)
    }

    private fun getNotificationsPersonal() {
        repository.getPersonal(null)
            .subscribe({ notifications ->
                view?.deliverTips(notifications)
                view?.currentTab?.let(::registerTabView)
            }, {
                handleNotificationsError(it)
            }).addTo(subscriptions)
    }

    /**
     * Set only after a load-more request that returned nothing or failed. isEqualAndTooRecent
     * compares it against the next id and the current time.
     */
    private var previousRequestNotificationEvent: RequestNotificationsEvent? = null
    /**
     * Returns true only when a new request is started. It returns false when the previous event
     * blocks the id or when a request is still running.
     */
    fun getMoreNotificationsByChronology(lastViewedId: Long): Boolean {
        if (previousRequestNotificationEvent?.isEqualAndTooRecent(lastViewedId, clock.now()) == true) {
            return false
        }
        // A live, undisposed disposable means a page is still loading, so a second request is
        // refused.
        if (loadMoreDisposable == null || loadMoreDisposable?.isDisposed == true) {
            loadMoreDisposable = repository.getSearchesChrono(lastViewedId)
                .doOnSubscribe {
                    view?.showBottomProgress()
                }
                .doFinally {
                    view?.hideBottomProgress()
                }
                .subscribe({
                    view?.deliverMoreNotifications(it)
                    // only store event when it has no content,
                    // because requests should be allowed when more data might be available
                    if (it.isEmpty()) {
                        previousRequestNotificationEvent = RequestNotificationsEvent(
                            id = lastViewedId,
                            timestamp = clock.now()
                        )
                    }
                }, {
                    handleLoadMoreError(it)
                    // store request event to prevent repeating failed request
                    previousRequestNotificationEvent = RequestNotificationsEvent(
                        id = lastViewedId,
                        timestamp = clock.now(),
                    )
                })
                .addTo(subscriptions)
            return true
        }

        return false
    }

    private fun handleLoadMoreError(throwable: Throwable) {
        // Connection failures get the try-later text; every other error gets the generic one.
        val errorMessage = if (FinnResultLayout.resolveErrorMode(throwable) == CONNECTION_ERROR) {
            R.string.no_network_try_later
        } else {
            R.string.generic_error
        }

        view?.showErrorToast(errorMessage)
    }

    fun scrollToTop() {
        view?.scrollSearchPageToTop()
    }

    private fun getUnreadStatus() {
        // Skipped when logged out or when the user id is negative. A badge appears only for a tab
        // the user has never selected, per the preference flags.
        if (loginState.isLoggedIn() && spid.finnUserId >= 0L)
            repository.getUnreadNotificationStatus()
                .subscribe({
                    if (it.hasSearchNotifications && !notificationPrefs.searchTabSelected) {
                        view?.showSearchTabBadge()
                    }
                    if (it.hasPersonalNotifications && !notificationPrefs.tipsTabSelected) {
                        view?.showTipsTabBadge()
                    }
                }, ::logError).addTo(subscriptions)
    }

    fun readNotification(item: Notification) {
        // Non-Readable items and items already read send no request.
        if (item is Readable && !item.read) {
            repository.updateNotificationAsRead(item.notificationId)
                .subscribe({ }, ::logError)
                .addTo(subscriptions)
        }
    }

    fun readAllNotifications() = repository.updateAllNotificationsAsRead()
        .subscribe({ }, ::logError)
        .addTo(subscriptions)

    /**
     * Position 0 maps to SEARCH and 1 to PERSONAL; any other position, or a null completable from
     * the repository, does nothing.
     */
    fun registerTabView(tab: TabLayout.Tab) {
        when (tab.position) {
            0 -> NotificationCategory.SEARCH
            1 -> NotificationCategory.PERSONAL
            else -> null
        }?.let { notificationCategory ->
            repository.setNotificationCategoryAsViewed(notificationCategory)?.let { completable ->
                completable.subscribe({
                    // no-op
                }, ::logError)
                    .addTo(subscriptions)
            }
        }
    }

    fun openSearch(savedSearchId: Long) {
        // Ignored while a lookup is pending. This disposable is not in subscriptions and is
        // disposed on its own in dropView.
        if (openSearchDisposable == null || openSearchDisposable?.isDisposed == true) {
            openSearchDisposable = searchRepository.getSavedSearch(savedSearchId)
                .subscribe({ search ->
                    val finnSearchKey = search.searchKey.toSearchKey()
                    // Map plus lets the right side win, so an existing sort param in the search
                    // overrides the prepended default of 1.
                    val modifiedSearch = if (finnSearchKey?.vertical == Vertical.BAP) {
                        search.copy(
                            params = mapOf("sort" to listOf("1")) + search.params
                        )
                    } else {
                        search
                    }

                    view?.let {
                        navigateToSearch(modifiedSearch, it)
                    }
                }, ::logError)

            // Tracked when the lookup starts, not when navigation succeeds.
            notificationTracking.trackSavedSearchClicked(savedSearchId)
        }
    }

    /**
     * Only existing searches can be renamed here; a new one is treated as an impossible state and
     * throws.
     */
    private fun updateName(state: SavedSearchChangeNameDialog.State) {
        when (val originalSearch = state.savedSearch) {
            is SavedSearch.Existing -> {
                searchRepository.updateSavedSearch(originalSearch, { search ->
                    view?.updateSavedSearchName(search.description)
                }).addTo(subscriptions)
            }
            is SavedSearch.New -> {
                throw IllegalStateException("A new saved search can't happen on this screen")
            }
        }
    }

    fun clearNotificationsAndBadge(context: Context) {
        // Setting this flag stops onBottomBarEvent from showing the new-notifications FAB.
        notificationPrefs.notificationsTabOpened = true
        bottomBarBadgeEventPublisher.clearNotificationsBadge()
        priceChangedNotification.clearNotification(context)
        priceChangedNotification.clearNotificationsFromDB(NotificationType.PRICECHANGED)
        savedSearchNotification.clearNotification(context)
        savedSearchNotification.clearNotificationsFromDB(NotificationType.SAVEDSEARCH)
    }

    /**
     * The flags set here stop getUnreadStatus from badging that tab again. Tracking is skipped for
     * the initial selection, and positions other than 0 and 1 are ignored.
     */
    fun setTabSelected(tab: TabLayout.Tab, isInitialTabSelection: Boolean) {
        when (tab.position) {
            0 -> {
                notificationPrefs.searchTabSelected = true
                if (!isInitialTabSelection) {
                    notificationTracking.trackShowNewHitsFromSavedSearch()
                }
            }
            1 -> {
                notificationPrefs.tipsTabSelected = true
                if (!isInitialTabSelection) {
                    notificationTracking.trackShowPersonalTips()
                }
            }
        }
    }

    fun getSearchById(id: Long, onSuccess: (SavedSearch.Existing) -> Unit) {
        searchRepository.getSavedSearch(id)
            .subscribe(onSuccess, ::logError)
            .addTo(subscriptions)
    }

    /**
     * Snapshots are read from the view before subscriptions are cleared and the view reference is
     * dropped.
     */
    override fun dropView() {
        view?.let { view ->
            view.findViewWithTag<LegacyRecyclerView>(Constants.RECYCLER_SEARCH_TAG)?.let {
                notificationScrollState = it.listviewState
            }
            view.findViewWithTag<LegacyRecyclerView>(Constants.RECYCLER_TIPS_TAG)?.let {
                tipsScrollState = it.listviewState
            }

            // Emptying the cache while a deletion is pending makes populateLists refetch instead
            // of showing stale lists.
            if (itemsBeingDeleted.isEmpty()) {
                state.searchItems = view.searchItems
                state.tipItems = view.tipItems
            } else {
                // In the case of pressing back while deletion is happening, we
                // want to clear the search items and ensure a data query happens when returning to notifications
                state.searchItems = listOf()
                state.tipItems = listOf()
            }
            // Falls back to the first tab when the view reports no current tab.
            state.currentTabPosition = view.currentTab?.position ?: 0
        }
        subscriptions.clear()

        openSearchDisposable?.dispose()
        dialogController.dropView()
        view = null
    }

    private fun onBottomBarEvent(event: BottomBarBadgeEvent) {
        // The FAB is shown only for a notifications-tab event with a positive count before the
        // user has opened the tab.
        if (event.tab == TabKey.NOTIFICATIONS &&
            event.count > 0 &&
            !notificationPrefs.notificationsTabOpened
        ) {
            view?.showNewNotificationsFab()
        }
    }

    private fun handleNotificationsError(throwable: Throwable) {
        // Passing null clears the tips list before the error state is shown.
        view?.deliverTips(null)
        view?.showErrorState(throwable)
        logError(throwable)
    }

    private fun logError(throwable: Throwable) {
        NmpLog.e(this, throwable)
    }

    fun showDialog(context: Context, state: SavedSearchChangeNameDialog.State) {
        dialogController.showDialog(context, state)
    }

    fun trackNotificationsClicked(adId: Long, trackingId: String) {
        notificationTracking.trackNotificationsClicked(adId, trackingId)
    }

    fun trackSavedSearchClicked(searchId: Long) {
        notificationTracking.trackSavedSearchClicked(searchId)
    }

    fun trackLoadMoreNotifications() {
        notificationTracking.trackLoadMoreNotifications()
    }
}
