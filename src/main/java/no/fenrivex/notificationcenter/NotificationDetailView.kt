/*
 * A notification detail screen built on a CoordinatorLayout: it shows a paged list of
 * notifications and turns taps, action-link taps and swipe deletes into navigation, tracking and
 * presenter calls. The presenter pushes data in through deliverNotifications for a full list and
 * deliverMoreNotifications for extra pages. The recycler asks the presenter for more pages through
 * its more-listener. onCreate must run first: it wires the search button, sets up the recycler and
 * subscribes to favorite folders. onDestroy stores the recycler's scroll state in presenter.state,
 * and the next onCreate restores that state and collapses the app bar.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Navigable
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.notifications.ui.adapter.NotificationAdapter
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.android.notifications.ui.view.decoration.NotificationItemDecoration
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.ui.components.swipetoaction.SwipeToDeleteCallback
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class NotificationDetailView(context: Context, attrs: AttributeSet) :
    CoordinatorLayout(context, attrs), ViewLifecycle, NotificationEventCallback {

    /**
     * Resolved lazily from the context's Koin scope, falling back to the root scope when the
     * context has no scope.
     */
    private val presenter: NotificationDetailPresenter by lazy {
        context.getKoinScope()?.get<NotificationDetailPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<NotificationDetailPresenter>()
    }
    private val favoritesQueryHandler: FavoritesQueryHandler by GlobalContext.get().scopeRegistry.rootScope.inject()
    private val notificationTracking: NotificationTracking by GlobalContext.get().scopeRegistry.rootScope.inject()

    private val parentLayout: CoordinatorLayout by ViewUtil.find(this, R.id.parent)
    private val appBarLayout: AppBarLayout by ViewUtil.find(this, R.id.app_bar_layout)
    private val recycler: LegacyRecyclerView by ViewUtil.find(this, R.id.saved_search_recycler)
    private val searchButton: Button by ViewUtil.find(this, R.id.go_to_search_button)
    private val toolbarLayout: CollapsingToolbarLayout by ViewUtil.find(this, R.id.collapsing_toolbar_layout)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.result_layout)

    private val disposables = CompositeDisposable()
    /**
     * Written by the adapter's callback below and read by the recycler's load-more check, so the
     * adapter decides when another page may be requested; starts true.
     */
    private var isReadyToLoadMore: Boolean = true

    private val itemAdapter: NotificationAdapter =
        NotificationAdapter(context, this) { isReadyToLoadMore = it }

    /**
     * Opens the item's targetUrl and then marks it read through the presenter; the bound needs
     * both Navigable for the URL and Notification for the presenter call.
     */
    private fun <T> navigateToDetails(item: T) where T : Navigable, T : Notification {
        context.getNavigator().withUri(context, Uri.parse(item.targetUrl))
        presenter.readNotification(item)
    }

    /**
     * Tips without an action button are ignored here, so nothing is navigated or tracked.
     */
    override fun onItemUrlClicked(item: TipNotification) {
        item.actionButton?.let { actionButton ->
            val uri = Uri.parse(actionButton.url)
            context.getNavigator().withUri(context, uri)
            notificationTracking.trackNotificationsUrlClicked(item)
        }
    }

    override fun onSettingsClicked(item: Group) {
        // no-op
    }

    override fun onViewAllClicked(
        item: Notification,
        searchId: Long,
        notificationId: Long
    ) {
        // no-op
    }

    override fun onCreate() {
        searchButton.setOnClickListener {
            presenter.openSearch()
        }

        setupItemRecycler()

        // Every folder emission rebinds all rows; an error is logged and ends the stream. The
        // subscription is cleared in onDestroy.
        disposables.add(
            favoritesQueryHandler.allFolders().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { itemAdapter.notifyDataSetChanged() },
                    { e -> NmpLog.e(this, "Error: $e") }
                )
        )
    }

    fun setTitle(title: String) {
        // The title is inserted into the localized format string rather than shown as is.
        toolbarLayout.title = String.format(
            context.getString(R.string.notification_center_detail_title),
            title
        )
    }

    private fun setupItemRecycler() {
        recycler.adapter = itemAdapter
        recycler.setReadyToLoadMore { isReadyToLoadMore }
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(
            NotificationItemDecoration(
                recycler.context,
                itemAdapter
            )
        )
        // A non-null scroll state means the screen was shown before, so the app bar is collapsed
        // without animation before the old list position is restored.
        presenter.state.scrollState?.let {
            appBarLayout.setExpanded(false, false)
            recycler.restoreListviewState(it)
        }
        recycler.setupMoreListener(presenter::getMoreNotifications, 10)
        val touchHelper = ItemTouchHelper(SwipeToDeleteCallback(itemAdapter))
        touchHelper.attachToRecyclerView(recycler)
    }

    /**
     * Replaces the whole list, and the result layout switches to EMPTY for an empty list and to
     * RESULT otherwise.
     */
    fun deliverNotifications(list: List<Notification>) {
        itemAdapter.update(list)
        resultLayout.setResultMode(
            if (list.isEmpty()) FinnResultLayout.FinnResultLayoutMode.EMPTY
            else FinnResultLayout.FinnResultLayoutMode.RESULT
        )
    }

    /**
     * Appends a page without changing the result mode set by deliverNotifications.
     */
    fun deliverMoreNotifications(list: List<Notification>) {
        itemAdapter.addItems(list)
    }

    /**
     * Only search and tip notifications react to clicks; a tip without an ad is tracked with id 0.
     */
    override fun onItemClicked(item: Notification) {
        when (item) {
            is SearchNotification -> {
                navigateToDetails(item)
                presenter.trackNotificationsClicked(item.ad.id, item.trackingId)
            }

            is TipNotification -> {
                navigateToDetails(item)
                presenter.trackNotificationsClicked(item.ad?.id ?: 0L, item.trackingId)
            }
        }
    }

    override fun onDeleteTriggered(item: Notification) {
        // Captured by both lambdas below: the Undo action sets it, and the snackbar callback reads
        // it to choose between restoring and deleting.
        var undone = false
        val message: String = context.getString(R.string.notification_center_deleted)

        FinnSnackbar.makeConfirmationSnackbarWithCallback(
            parentLayout,
            message,
            Snackbar.LENGTH_SHORT
        ) {
            // Looked up again because the list may have changed while the snackbar was shown; if
            // the item is gone, neither restore nor delete happens.
            val index = itemAdapter.items.indexOf(item)
            if (index >= 0) {
                if (undone) {
                    // Rebinding the row brings back the item that the swipe had hidden.
                    itemAdapter.updateItem(index)
                } else {
                    // The row is removed locally before the presenter deletes it by
                    // notificationId.
                    itemAdapter.removeItems(mutableListOf(item))
                    presenter.deleteNotification(item.notificationId)
                }
            }
        }.setAction(no.fenrivex.dna.R.string.undo) {
            undone = true
        }.show()
    }

    override fun onDestroy() {
        // Must be saved before clearing, so the next onCreate can restore the position.
        presenter.state.scrollState = recycler.listviewState
        disposables.clear()
        super.onDestroy()
    }
}
