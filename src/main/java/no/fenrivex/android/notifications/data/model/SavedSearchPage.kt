/*
 * Holds the state of the saved-search notification page: its adapter, its current sort, and
 * callbacks that supply scroll state, start a refresh and report whether more items can be loaded.
 * The result mode starts as PROGRESS.
 */
package no.fenrivex.android.notifications.data.model

import android.os.Parcelable

import no.fenrivex.android.notifications.data.model.view.ResultModeWrapper
import no.fenrivex.android.notifications.data.model.view.Sort
import no.fenrivex.android.notifications.ui.adapter.NotificationAdapter
import no.fenrivex.android.notifications.ui.adapter.callback.PageEventsCallback
import no.fenrivex.android.ui.widget.result.FinnResultLayout

data class SavedSearchPage(
    val pageEvents: PageEventsCallback,
    var selectedSort: Sort,
    override val adapter: NotificationAdapter,
    override val type: NotificationPage.Type = NotificationPage.Type.SAVED_SEARCH_PAGE,
    val scrollState: () -> Parcelable?,
    val onRefresh: () -> Unit,
    val isReadyToLoadMore: () -> Boolean
) : NotificationPage {

    /**
     * Declared in the body, so a data-class copy or equals ignores it.
     */
    override var resultModeWrapper: ResultModeWrapper = ResultModeWrapper(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        set(value) {
            field = value
            // Runs after the field is stored, so the callback sees the new mode, and it fires even
            // when an equal value is set again.
            pageEvents.onResultModeChanged(this)
        }
}
