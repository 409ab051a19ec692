/*
 * Drives a detail screen listing notifications for one saved search. Once a view is attached, it
 * loads notifications while the user is logged in and otherwise navigates back, and it sets the
 * view's title from the saved search. Each page comes from the repository, and its last id is
 * written into the shared state, which the next load-more request reads as its start.
 * Subscriptions go into a composite that dropView clears, and the separate load-more subscription
 * is disposed there too.
 */
package no.fenrivex.notificationcenter

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.navigation.navigateToSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.Readable
import no.fenrivex.android.notifications.data.repository.NotificationRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.authdata.LoginState

class NotificationDetailPresenter(
    val state: NotificationDetailState,
    private val loginState: LoginState,
    private val repository: NotificationRepository,
    private val savedSearchRepository: SavedSearchesRepository,
    private val notificationTracking: NotificationTracking
) : Presenter<NotificationDetailView> {

    override var view: NotificationDetailView? = null

    private val disposables = CompositeDisposable()

    private var loadMoreDisposable: Disposable? = null

    override fun takeView(view: NotificationDetailView) {
        this.view = view

        loginState.observeOnMain { isLoggedIn ->
            if (isLoggedIn) {
                // showAll is false only when firstItemId equals lastItemId. With the default
                // lastItemId of -1 and a firstItemId of 10, the load starts at 10 inclusive.
                getNotifications(state.firstItemId != state.lastItemId)
            } else {
                view.context?.let { context ->
                    getNavigator(context).goBack(context)
                }
            }
        }.addTo(disposables)

        savedSearchRepository
            .getSavedSearch(state.searchId)
            .subscribe(
                { savedSearch ->
                    view.setTitle(savedSearch.description)
                },
                ::logError
            ).addTo(disposables)
    }

    /**
     * showAll starts at firstItemId and includes it. Otherwise the load starts after lastViewedId,
     * because inclusive is false.
     */
    private fun getNotifications(showAll: Boolean = false) {
        repository
            .getSearches(
                state.searchId,
                if (showAll) state.firstItemId else state.lastViewedId,
                singleDay = false,
                inclusive = showAll
            )
            .subscribe(
                {
                    // The cursor is stored before delivery, so a load-more triggered by the
                    // delivered list already sees the new start id.
                    saveLastId(it)
                    view?.deliverNotifications(it)
                },
                ::logError
            ).addTo(disposables)
    }

    private fun saveLastId(items: List<Notification>) {
        // store last notification of page to use on next load.
        state.lastItemId =
            if (items.isNotEmpty()) {
                items.last().notificationId
            } else {
                -1L
            }
    }

    fun getMoreNotifications() {
        // A new page is requested only when no load-more subscription is live and a cursor exists,
        // so repeated scroll callbacks do not start overlapping requests.
        if ((loadMoreDisposable == null || loadMoreDisposable?.isDisposed == true) &&
            state.lastItemId != -1L
        ) {
            // This subscription is kept outside the composite so the guard above can inspect it,
            // which is why dropView disposes it separately.
            loadMoreDisposable = repository
                .getSearches(state.searchId, state.lastItemId, singleDay = false, inclusive = false)
                .subscribe(
                    {
                        saveLastId(it)
                        view?.deliverMoreNotifications(it)
                    },
                    ::logError
                )
        }
    }

    fun deleteNotification(id: Long) {
        repository
            .deleteNotification(id)
            .subscribe(
                { },
                ::logError
            ).addTo(disposables)
    }

    /**
     * Only unread Readable items cause a repository update. Other notification types are ignored.
     */
    fun readNotification(item: Notification) {
        (item as? Readable)?.let { readable ->
            if (!readable.read) {
                repository
                    .updateNotificationAsRead(item.notificationId)
                    .subscribe(
                        { },
                        ::logError
                    ).addTo(disposables)
            }
        }
    }

    fun openSearch() {
        if (view != null) {
            savedSearchRepository
                .getSavedSearch(state.searchId)
                .subscribe(
                    { savedSearch ->
                        view?.let { navigateToSearch(savedSearch, it) }
                    },
                    ::logError
                ).addTo(disposables)
        }
    }

    fun logError(throwable: Throwable) {
        NmpLog.e(this, throwable)
    }

    fun trackNotificationsClicked(adId: Long, trackingId: String) {
        notificationTracking.trackNotificationsClicked(adId, trackingId)
    }

    override fun dropView() {
        // clear keeps the composite usable, so a later takeView can add new subscriptions to it.
        loadMoreDisposable?.dispose()
        disposables.clear()
        view = null
    }
}
