/*
 * Base presenter for a search result page container. Subclasses supply navigation, the
 * saved-search UI hooks, and the current search key, results and saved search id. updateColumns
 * publishes an enabled-modes bitmask and the active toggle mode on two BehaviorSubjects. The
 * bitmask becomes enabledDisplayOptions through the subscription made in initEnabledToggleModes.
 * Saving a search goes through a login check to either an update dialog or openSaveNewSearch.
 * Repository calls report back through showSavedSearchConfirmation or showSavedSearchError.
 * Subscriptions are collected in disposables, and ad clicks are tracked before navigateToAd runs.
 */
package com.oblera.nmp.foundation.search.resultpage

import com.google.android.material.snackbar.Snackbar
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.IdRes
import com.oblera.nmp.TooltipType
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.menubar.MenuBarToggleMode
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import com.oblera.nmp.savedsearches.UpdateSearchDialog
import com.oblera.nmp.savedsearches.createNotificationList
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipEvent
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.loginui.Session
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.searchdata.lastsearches.LastSearchesQueryHandler
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager
import no.ralrizo.search.SearchKey

const val SEARCH_RESULT_CLICKED_EVENT_NAME = "Search result clicked"
val nonFilteringParameters = listOf(
    "sort",
    "stored-id",
    "stored-name",
    "rows",
    "notification",
    "lat",
    "lon",
    "orgId"
)

@SuppressLint("CheckResult")
abstract class SearchResultPageContainerPresenter(
    val toolbarManager: ToolbarManager,
    val searchQuestService: SearchQuestService,
    val searchFilterController: SearchFilterController,
    val searchPageController: SearchPageController,
    val filterTagEventController: FilterTagEventController,
    val masterDetailsManager: MasterDetailsManager,
    private val auth: Auth,
    private val trackerHelper: PulseTrackerHelper,
    private val eventCollector: EventCollector,
    private val spidInfo: SpidInfo,
    private val session: Session,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val lastSearchesQueryHandler: LastSearchesQueryHandler,
    private val searchTracking: SearchTracking,
    private val preferences: UserPreferences,
    private val bottomBarTooltipPublisher: BottomBarTooltipPublisher,
    searchDialogControllerFactory: SearchDialogControllerFactory,
    dialogState: DialogStateContainer,
    val sortTypeResolver: SortTypeResolver
) : MenubarFactory.ToolbarActions {

    // Carries the active toggle-mode bit (1, 2, 4 or 8). As a BehaviorSubject, it replays the
    // latest mode to each new subscriber.
    val toggleModeSubject = BehaviorSubject.create<Int>()
    // Holds the subscriptions this presenter makes.
    val disposables = CompositeDisposable()

    // The three member references are the callbacks the dialog controller calls back into this
    // presenter with.
    val dialogController: SearchFlowDialogContainerController =
        searchDialogControllerFactory(
            dialogState,
            ::updateSavedSearchName,
            ::openSaveNewSearch,
            ::saveSearch,
        )

    val isTablet
        get() = AppEnvironment.isTablet()

    abstract fun navigateToAd(adId: Long)
    abstract fun updateSavedSearch(savedSearch: SavedSearch?)
    abstract fun onNewSearchSavedSuccess(savedSearch: SavedSearch.Existing)
    abstract fun showSavedSearchConfirmation()
    abstract fun showSavedSearchError()
    abstract fun updateSavedSearchName(nameChangeState: SavedSearchChangeNameDialog.State)
    abstract fun openSaveNewSearch(name: String?)
    abstract val searchKey: SearchKey
    abstract val searchResults: SearchResults?
    abstract val savedSearchId: Long?
    override val enabledDisplayOptions: MutableMap<MenuBarToggleMode, Boolean> = mutableMapOf()

    // Private sink for the enabled-modes bitmask. Because it replays its latest value, a value
    // sent before initEnabledToggleModes is still applied on subscription.
    private val enabledToggleModesSubject = BehaviorSubject.create<Int>()

    // Must be called once for enabledDisplayOptions to follow updateColumns. Errors are reported
    // rather than rethrown.
    fun initEnabledToggleModes() {
        disposables.add(
            enabledToggleModesSubject.subscribe(
                {
                    updateToggleModes(it)
                },
                {
                    AssertUtils.sendException(it)
                },
            ),
        )
    }

    // Map mode sends nothing here. Only list-type displays are forwarded to the search page
    // controller.
    open fun openSearchScreen(display: Display, isMap: Boolean) {
        if (!isMap) {
            searchPageController.event.send(
                SearchPageEvent.DisplayType(display),
            )
        }
    }

    open fun updateToggleModes(toggleMode: Int) {
        // Clearing first means every mode ends with an explicit true or false entry. No stale
        // value is kept.
        enabledDisplayOptions.clear()

        fun isEnabled(option: Int): Boolean {
            return (option and toggleMode) != 0
        }

        // Bit flags of the toggle modes: list = 1, grid = 2, card = 4, map = 8
        val modeList: List<Pair<MenuBarToggleMode, Int>> =
            listOf(
                MenuBarToggleMode.LIST to 1,
                MenuBarToggleMode.GRID to 2,
                MenuBarToggleMode.CARD to 4,
                MenuBarToggleMode.MAP to 8,
            )

        // Example: toggleMode 13 (8+4+1) gives LIST true, GRID false, CARD true, MAP true.
        val options =
            modeList.associate { (mode, bitmask) ->
                mode to isEnabled(bitmask)
            }

        enabledDisplayOptions.putAll(options)
    }

    open fun updateToolbar() {
        toolbarManager.refreshToolbar()
    }

    // Sends both values on each call: first the set of modes allowed for maxColumns, then the mode
    // matching the current column count.
    open fun updateColumns(columns: SearchContainerEvent.UpdateColumns, isMap: Boolean) {
        val enabledToggleModeOptions = getEnabledToggleModes(maxColumns = columns.maxColumns)
        enabledToggleModesSubject.onNext(enabledToggleModeOptions)

        val toggleMode = getToggleMode(columns = columns.columns, isMap)
        toggleModeSubject.onNext(toggleMode)
    }

    @ToggleMode
    fun getToggleMode(columns: Int, isMap: Boolean): Int {
        // Map takes precedence over the column count. Otherwise 0 columns means list, 1 means
        // card, and any other count, such as 3, means grid.
        return when {
            isMap -> 8
            columns == 0 -> 1
            columns == 1 -> 4
            else -> 2
        }
    }

    // Bitmask of the toggle modes that are enabled for the given column count
    fun getEnabledToggleModes(maxColumns: Int): Int {
        // 13 is list+card+map when only one column fits, 11 is list+grid+map from two columns up,
        // and 9 is list+map for anything else, including 0 or negative values. Map and list are
        // enabled in every case.
        return when {
            maxColumns == 1 -> 13
            maxColumns >= 2 -> 11
            else -> 9
        }
    }

    open fun updateLastSearches(
        params: Map<String, List<String>>,
        searchKey: String?,
        label: String?,
    ) {
        // Forwards the params, key and label unchanged to the last-searches handler.
        lastSearchesQueryHandler.saveSearch(params, searchKey, label)
    }

    open fun resetAnimationToggle() {
        // Clearing this preference flag lets the ease-in animation keyed by it play again.
        preferences.setBoolean("has-seen-ease-in-animation", false)
    }

    // eventName defaults to the same text as SEARCH_RESULT_CLICKED_EVENT_NAME.
    open fun onAdClicked(
        adId: Long,
        eventName: String = "Search result clicked",
        isEndOfFeedAd: Boolean = false,
        category: String? = null,
    ) {
        // On tablets, SaveState is sent before tracking and navigation.
        if (isTablet) {
            searchPageController.event.send(SearchPageEvent.SaveState)
        }
        // End-of-feed ads are ranked against endOfSearchFeed, and regular ads against
        // searchResults.
        if (isEndOfFeedAd) {
            trackEndOfSearchFeedClickEvent(adId, eventName, category)
        } else {
            trackSearchResultClickEvent(adId, eventName, category)
        }
        navigateToAd(adId)
    }

    /**
     * Returns an empty disposable if the external link is not able to be opened.
     */
    open fun openExternalLink(link: String, context: Context?): Disposable {
        // A null context, or a null result from auth, both end in EmptyDisposable.
        val returnedDisposable = context?.let { auth.openExternalLink(it, link) }
        return returnedDisposable ?: EmptyDisposable.INSTANCE
    }

    // Derives the tracking vertical from the current searchKey.
    private fun pulseVertical(): PulseVertical {
        return PulseVerticalHelper.verticalFromSearchKey(searchKey)
    }

    // With a saved search id, the stored search is loaded first and the result goes to
    // updateSavedSearch. A load error is only reported, and updateSavedSearch is not called.
    override fun saveSearch() {
        savedSearchId?.let {
            savedSearchesRepository
                .getSavedSearch(it)
                .subscribe(
                    { savedSearch -> updateSavedSearch(savedSearch) },
                    { error -> AssertUtils.sendException(error) },
                ).addTo(disposables)

            // Without this return, updateSavedSearch(null) would also run and start a new-search
            // flow next to the existing one.
            return
        }

        updateSavedSearch(null)
    }

    /**
     * Handles saved search with support for logged in users or not
     * @param context the android context to use
     * @param updatedSavedSearch optional savedSearch containing params
     */
    open fun saveUpdatedSavedSearch(context: Context, updatedSavedSearch: SavedSearch?) {
        // A logged-out user gets the login dialog. saveSearchWhenLoggedIn is passed as its
        // callback.
        if (spidInfo.isLoggedIn) {
            saveSearchWhenLoggedIn(context, updatedSavedSearch)
        } else {
            session.showLoginDialog(context) {
                saveSearchWhenLoggedIn(context, updatedSavedSearch)
            }
        }
    }

    open fun saveNewSearch(
        params: Map<String, List<String>>,
        title: String,
        pushChecked: Boolean,
        mailChecked: Boolean,
        notificationCenterChecked: Boolean,
    ) {
        // Notifications are built from the three checkboxes on an empty existing list.
        val notifications = getNotifications(pushChecked, mailChecked, notificationCenterChecked)
        val newSavedSearch = createNewSavedSearch(params, searchKey.toString(), title, notifications)
        // On success, the order is: SaveSearchSuccess event, subclass hook, toolbar refresh,
        // tracking with the returned id and key, then the confirmation. Failure only shows the
        // error.
        savedSearchesRepository.newSaveSearch(
            newSavedSearch,
            { newSavedSearchResult ->
                searchPageController.event.send(SearchPageEvent.SaveSearchSuccess)
                onNewSearchSavedSuccess(newSavedSearchResult.copy(id = newSavedSearchResult.id))
                updateToolbar()
                trackClickOnSaveSearchComplete(newSavedSearchResult.id, newSavedSearchResult.searchKey.toSearchKey())
                showSavedSearchConfirmation()
            },
            {
                showSavedSearchError()
            },
        ).addTo(disposables)
    }

    open fun changeSavedSearchNameClicked(
        context: Context,
        params: Map<String, List<String>>,
        title: String,
        pushChecked: Boolean,
        mailChecked: Boolean,
        notificationCenterChecked: Boolean,
    ) {
        // Builds a New saved search with the chosen name and notifications, wraps it in the name
        // dialog's state, and shows that dialog.
        val state = updateSavedSearchName(
            params,
            searchKey.toString(),
            pushChecked,
            mailChecked,
            notificationCenterChecked,
            title,
        )
        dialogController.showDialog(context, state)
    }

    open fun createNewSavedSearch(
        params: Map<String, List<String>>, searchKey: String, name: String?, notifications: List<Notification>,
    ): SavedSearch.New {
        // A null name becomes an empty description. toMap stores a separate copy of params, so
        // later changes to a mutable source map are not reflected.
        return SavedSearch.New(
            searchKey = searchKey,
            description = name ?: "",
            inputNotifications = notifications,
            params = params.toMap(),
        )
    }

    open fun saveSearch(savedSearch: SavedSearch) {
        // Existing searches are updated in the repository, and New ones are created. Both end in
        // the same confirmation or error hooks.
        when (savedSearch) {
            is SavedSearch.Existing -> {
                savedSearchesRepository.updateSavedSearch(
                    savedSearch,
                    onSuccess = {
                        showSavedSearchConfirmation()
                    },
                    onErrorUIHandler = {
                        showSavedSearchError()
                    },
                ).addTo(disposables)
            }
            is SavedSearch.New -> {
                savedSearchesRepository.newSaveSearch(
                    savedSearch,
                    {
                        showSavedSearchConfirmation()
                    },
                    {
                        showSavedSearchError()
                    },
                ).addTo(disposables)
            }
        }
    }

    open fun showSavedSearchTooltip() {
        bottomBarTooltipPublisher.publish(
            BottomBarTooltipEvent(
                TabKey.MYPAGE,
                R.string.foundation_saved_search_tooltip,
                TooltipType.SAVED_SEARCH,
            ),
        )
    }

    fun saveSearchWhenLoggedIn(context: Context, savedSearch: SavedSearch?) {
        // The name prefers the saved search's description and falls back to the results title.
        // Either may be null.
        val name =
            savedSearch?.description
                ?: searchResults?.title

        // Only an Existing search opens the update dialog. A New search or null continues to
        // openSaveNewSearch with the derived name.
        when (savedSearch) {
            is SavedSearch.Existing -> {
                dialogController.showDialog(
                    context,
                    UpdateSearchDialog.UpdateSearchDialogState(savedSearch),
                )
            }
            else -> openSaveNewSearch(name)
        }
    }

    open fun updateSavedSearchName(
        params: Map<String, List<String>>,
        searchKey: String,
        pushIsChecked: Boolean,
        mailIsChecked: Boolean,
        notificationCenterIsChecked: Boolean,
        title: String,
    ): SavedSearchChangeNameDialog.State {
        // Same notification and SavedSearch.New construction as saveNewSearch, but the result goes
        // into dialog state instead of the repository.
        val notifications =
            getNotifications(
                pushChecked = pushIsChecked,
                mailChecked = mailIsChecked,
                notificationCenterChecked = notificationCenterIsChecked,
            )

        val newSavedSearch =
            createNewSavedSearch(
                params = params,
                searchKey = searchKey,
                name = title,
                notifications = notifications,
            )

        return SavedSearchChangeNameDialog.State(newSavedSearch)
    }

    open fun getNotifications(pushChecked: Boolean, mailChecked: Boolean, notificationCenterChecked: Boolean): List<Notification> {
        // Starts from an empty list, so the result depends only on the three flags.
        return createNotificationList(
            listOfExistingNotifications = listOf(),
            pushChecked = pushChecked,
            mailChecked = mailChecked,
            notificationCenterChecked = notificationCenterChecked,
        )
    }

    fun showDefaultSaveSearchConfirmation(view: View, @IdRes containerId: Int) {
        val savedSearchSuccessText =
            view.context.getString(com.oblera.nmp.savedsearches.R.string.dialog_save_search_success)

        // The snackbar is attached to the view with containerId. The saved-search tooltip is
        // published only after the snackbar is dismissed.
        FinnSnackbar
            .makeConfirmationSnackbarWithCallback(
                parent = view.findViewById(containerId),
                message = savedSearchSuccessText,
                duration = Snackbar.LENGTH_SHORT,
                dismissCallback = {
                    showSavedSearchTooltip()
                },
            )
            .show()
    }

    fun showDefaultSaveSearchError(context: Context) =
        Toast.makeText(context, com.oblera.nmp.savedsearches.R.string.dialog_save_search_fail, Toast.LENGTH_SHORT).show()

    open fun trackClickViewSearchResultInMap(context: Context) {
        SearchTracking.trackClickViewSearchResultInMap(context, pulseVertical())
    }

    open fun trackClickViewSearchResultInList(context: Context) {
        SearchTracking.trackClickViewSearchResultInList(context, pulseVertical())
    }

    open fun trackClickOnSaveSearchComplete(searchId: Long, savedSearchKey: SearchKey?) {
        // The vertical comes from the saved search's own key when present. With no key, an
        // empty-named PulseVertical is used. The results' tracking vertical is passed alongside.
        searchTracking.trackClickOnSaveSearchComplete(
            searchId,
            savedSearchKey?.let {
                PulseVerticalHelper.verticalFromSearchKey(it)
            } ?: PulseVertical(""),
            searchResults?.metadata?.tracking?.vertical,
        )
    }

    open fun trackOnView(adId: Long) {
        // View events are tracked only for ads that the results mark as top premium position.
        if (searchResults?.isTopPremiumPosition(adId) == true) {
            searchResults?.let { results ->
                val itemViewEvent =
                    SearchTracking.createSearchResultItemViewEvent(
                        adId,
                        results,
                        results.getObjectRank(adId),
                    )
                trackerHelper.track(itemViewEvent)
            }
        }
    }

    open fun trackClickViewSearchResultInGrid(context: Context) {
        SearchTracking.trackClickViewSearchResultInGrid(context, pulseVertical())
    }

    open fun trackEndOfSearchFeedClickEvent(adId: Long, eventName: String, category: String?) {
        // Returns without tracking when the results have no end-of-feed section.
        val endOfSearchFeed = searchResults?.endOfSearchFeed ?: return
        trackSearchResultItemClick(adId, endOfSearchFeed, eventName = eventName, objectElementType = "Extension", category = category)
    }

    open fun trackSearchResultClickEvent(adId: Long, eventName: String, category: String?) {
        val results = searchResults
        // The item click needs results. The event collector call below runs even when
        // searchResults is null.
        if (results != null) {
            trackSearchResultItemClick(adId, results = results, eventName = eventName, category = category)
        }
        SearchTracking.trackECClickOnSearchResult(eventCollector, adId, searchResults)
    }

    fun trackSearchResultItemClick(adId: Long, results: SearchResults, eventName: String, objectElementType: String? = null, category: String? = null) {
        // The rank is looked up in the results passed in, which may be the end-of-feed section
        // rather than the main list.
        val rank = results.getObjectRank(adId)
        val itemClickEvent =
            SearchTracking.createSearchResultItemClickEvent(
                adId = adId,
                searchResults = results,
                eventName = eventName,
                objectRank = rank,
                objectElementType = objectElementType,
            )
        trackerHelper.track(itemClickEvent)
    }
}
