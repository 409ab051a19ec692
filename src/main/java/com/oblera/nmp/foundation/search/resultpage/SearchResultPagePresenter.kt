/*
 * Base presenter for search result pages that persists the list or grid display choice in user
 * preferences and forwards UI actions as events to the search page controller and the optional
 * filter controller. The display getter reads the key from getMarketSpecificDisplayPref() first
 * and, when nothing is stored there, falls back to the shared key defaulting to "grid". Both
 * bannerStyle and page view tracking derive from that display on each read. The in-flight search
 * subscription and its companion disposables are released together by cancelRequest. Hint state
 * and banner layer state are held in BehaviorSubjects, so new subscribers receive the latest
 * value.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.tracking.Tracking

abstract class SearchResultPagePresenter(
    val userPreferences: UserPreferences,
    val searchPageController: SearchPageController,
    val searchFilterController: SearchFilterController?,
) : DisplayPreference {
    /**
     * Non-null only while a search subscription is held; cancelRequest disposes it and resets it
     * to null.
     */
    var searchResultDisposable: Disposable? = null
    /**
     * Fed only through emitSearchHintStateChange.
     */
    val searchHintSubject: BehaviorSubject<SearchHintState> = BehaviorSubject.create()

    /**
     * Kept apart from disposables, so cancelRequest leaves these subscriptions running.
     */
    val searchEventDisposables = CompositeDisposable()
    val disposables = CompositeDisposable()

    var lastSearchTerm = ""

    private val bannerLayerSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * When false, the display getter returns LIST even if the stored preference is "grid".
     */
    abstract val hasGridMode: Boolean

    val bannerStyle: BannerStyle
        get() = BannerStyle.fromDisplay(display)

    var display: Display
        get() {
            // Fall back to the shared display preference when no market specific one is stored
            val prefVal: String? =
                userPreferences.getPref(getMarketSpecificDisplayPref())
                    ?: userPreferences.getPref(SEARCH_DISPLAY_PREF, SEARCH_DISPLAY_PREF_DEFAULT)

            // Only the exact string "grid" selects grid mode: a stored "grid" with hasGridMode
            // false gives LIST, and any other stored value also gives LIST.
            return if (prefVal == "grid" && hasGridMode) {
                Display.GRID
            } else {
                Display.LIST
            }
        }
        set(value) {
            // Any display other than LIST is stored as "grid". Writes go only to the market
            // specific key, so the shared key is only ever read as a fallback.
            val stringValue =
                if (value == Display.LIST) {
                    "list"
                } else {
                    "grid"
                }

            userPreferences.setPref(getMarketSpecificDisplayPref(), stringValue)
        }

    fun pulseData(searchKey: SearchKey): PulseVertical =
        PulseVerticalHelper.verticalFromSearchKey(searchKey)

    fun cancelRequest() {
        // Disposing first stops the running request before its companion subscriptions are
        // cleared. Nulling the field afterwards makes hasActiveRequests report false.
        searchResultDisposable?.dispose()
        disposables.clear()
        searchResultDisposable = null
    }

    /**
     * Returns false both when no subscription is held and when the held one is already disposed.
     */
    fun hasActiveRequests(): Boolean = searchResultDisposable?.isDisposed == false

    /**
     * Search result item has been viewed
     */
    open fun onListItemView(searchQuestCell: SearchQuestCell) {
        searchPageController.event.send(SearchContainerEvent.OnView(searchQuestCell.adId))
    }

    open fun onChangeSearchClicked() {
        // Does nothing when no filter controller was supplied.
        searchFilterController?.event?.send(SearchFilterEvent.ShowBottomSheet)
    }

    open fun trackViewSearchPages(
        context: Context,
        searchKey: SearchKey,
        tracking: Tracking?,
        category: String? = "n/a",
    ) {
        // The "List" or "Grid" label reflects the display preference at the moment of the call.
        SearchTracking.trackViewSearchPages(
            context,
            pulseData(searchKey),
            if (display == Display.LIST) "List" else "Grid",
            tracking,
            category,
        )
    }

    open fun handleDisplayType(searchPageEvent: SearchPageEvent.DisplayType) {
        // Goes through the display setter, so the choice is persisted under the market specific
        // key.
        display = searchPageEvent.display
    }

    open fun searchViewScrolled() {
        searchPageController.event.send(SearchContainerEvent.OnScroll)
    }

    /**
     * Exposed as an Observable so callers can subscribe to the banner layer state but cannot push
     * values into it.
     */
    open fun getBannerLayerState(): Observable<Boolean> = bannerLayerSubject

    open fun updateToolbar() {
        searchPageController.event.send(SearchContainerEvent.OnUpdateToolbar)
    }

    open fun updateColumns(
        columns: Int,
        maxColumns: Int,
    ) {
        searchPageController.event.send(
            SearchContainerEvent.UpdateColumns(
                columns,
                maxColumns,
            ),
        )
    }

    open fun emitSearchHintStateChange(hintState: SearchHintState) {
        searchHintSubject.onNext(hintState)
    }
}
