/*
 * Provides default logic for a search result page to save, rename and configure saved searches,
 * and to remember the newest ad seen for each saved search. Implementers supply the repository,
 * tracking and preferences, plus two mutable slots: the open settings sheet and a settings helper,
 * which showSaveSearchBottomSheet replaces and whose callbacks use it. Every repository
 * subscription is added to the caller's CompositeDisposable, so the caller owns its lifetime.
 * setLastSeenId writes and getPositionOfUpToDateCell reads the same preference key from
 * getSavedSearchLastSeenPrefName, so both depend on that one key format.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SavedSearchSettingsHelper
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import com.oblera.nmp.savedsearches.showSavedSearchSettingsBottomSheet
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.storage.UserPreferences

interface SavedSearchHandler {

    val notificationTracking: NotificationTracking
    val savedSearchesRepository: SavedSearchesRepository
    val userPreferences: UserPreferences

    /**
     * Holds the settings sheet while it is open; showSaveSearchBottomSheet and dismissBottomSheet
     * reset it to null on closing, so the next show call builds a fresh sheet instead of toggling
     * a stale one.
     */
    var bottomSheetDialog: BottomSheetDialog?
    var savedSearchSettingsHelper: SavedSearchSettingsHelper

    fun updateName(
        state: SavedSearchChangeNameDialog.State,
        compositeDisposable: CompositeDisposable,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // Only an existing search can be renamed; a New value throws IllegalStateException. The
        // sheet title is changed immediately, without waiting for the update to succeed.
        when (state.savedSearch) {
            is SavedSearch.Existing -> {
                savedSearchesRepository
                    .updateSavedSearch(state.savedSearch as SavedSearch.Existing, onSuccessUIHandler = onSuccess, onErrorUIHandler = onError)
                    .addTo(compositeDisposable)

                // update the title to reflect the name change
                bottomSheetDialog?.findViewById<TextView>(R.id.title)?.text = state.savedSearch.description
            }
            is SavedSearch.New -> throw IllegalStateException("A new saved search can't happen in this case")
        }
    }

    /**
     * Existing searches go to updateSavedSearch and new ones to newSaveSearch; either way the
     * returned disposable is tracked by the caller's composite.
     */
    fun saveSearch(
        savedSearch: SavedSearch,
        compositeDisposable: CompositeDisposable,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        (
                when (savedSearch) {
                    is SavedSearch.Existing ->
                        savedSearchesRepository.updateSavedSearch(
                            savedSearch,
                            onSuccessUIHandler = onSuccess,
                            onErrorUIHandler = onError
                        )
                    is SavedSearch.New ->
                        savedSearchesRepository.newSaveSearch(
                            savedSearch,
                            onSuccess = { onSuccess() },
                            onError = onError
                        )
                }
                ).addTo(compositeDisposable)
    }

    /**
     * Emits true when PUSH is missing from the search's notifications; for example, a search with
     * only EMAIL emits true, and one with PUSH and EMAIL emits false.
     */
    fun shouldShowNotificationText(savedSearchId: Long): Single<Boolean> =
        savedSearchesRepository.getSavedSearch(savedSearchId)
            .map { !it.inputNotifications.contains(Notification.PUSH) }

    fun showSaveSearchBottomSheet(
        context: Context,
        savedSearchId: Long,
        compositeDisposable: CompositeDisposable,
        dialogController: SearchFlowDialogContainerController
    ) {
        // Load errors only go to AssertUtils, so no sheet appears and the user sees nothing.
        // Calling this while the sheet is showing closes it instead, so the method acts as a
        // toggle.
        savedSearchesRepository.getSavedSearch(savedSearchId).subscribe(
            {
                with(it) {
                    // Needs to be before we create a new helper
                    val settingsIsAlreadyShowing = bottomSheetDialog?.isShowing ?: false
                    val pushEnabled = inputNotifications.contains(Notification.PUSH)
                    val emailEnabled = inputNotifications.contains(Notification.EMAIL)
                    val nextCarouselNc = inputNotifications.contains(Notification.NC)

                    val screenState = SaveSearchBottomSheetState(
                        description,
                        pushEnabled,
                        emailEnabled,
                        nextCarouselNc
                    )

                    // A fresh helper replaces the previous one on every call, and its disposables
                    // join the same composite as this subscription.
                    savedSearchSettingsHelper = SavedSearchSettingsHelper(
                        context = context,
                        savedSearchesRepository = savedSearchesRepository,
                        disposableHandler = { disposable ->
                            compositeDisposable.add(disposable)
                        }
                    )

                    // If a sheet was already showing it is dismissed and the field cleared;
                    // otherwise a new sheet is shown with callbacks bound to this saved search and
                    // the just-created helper.
                    bottomSheetDialog = if (settingsIsAlreadyShowing) {
                        bottomSheetDialog?.dismiss()
                        null
                    } else {
                        showSavedSearchSettingsBottomSheet(
                            context,
                            state = screenState,
                            onNotificationSwitchChanged = { push, email, nc ->
                                savedSearchSettingsHelper.notificationSwitchChanged(push, email, nc, this)
                            },
                            onDeleteButtonClicked = savedSearchSettingsHelper.createDeleteItemClickListener(this),
                            onShareClicked = savedSearchSettingsHelper.createShareItemClickListener(this),
                            onChangeNameClicked = savedSearchSettingsHelper.createChangeNameListener(
                                savedSearch = this,
                                onShowDialog = dialogController::showDialog
                            ),
                            notificationTracking = notificationTracking
                        )
                    }
                }
            },
            { AssertUtils.sendException(it) }
        )
            .addTo(compositeDisposable)
    }

    fun dismissBottomSheet() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }

    /**
     * Without an id the hint follows historicSearch and supportsSave alone. With an id, a failed
     * lookup becomes an empty Optional and counts as not saved. A found search gives false. A
     * missing search with null or empty results gives true. Otherwise the historic and save checks
     * decide. Example: unsaved id 7, 12 results, historicSearch false gives false.
     */
    fun enableSearchHint(savedSearchId: Long?, results: SearchResults?, historicSearch: Boolean): Single<Boolean> =
        savedSearchId?.let {
            savedSearchesRepository
                .getSavedSearch(savedSearchId)
                .map { Optional.of(it) }.onErrorReturn { Optional.ofNullable(null) }
                .map {
                    when {
                        it.getOrNull() != null ->
                            false // Already saved
                        results == null || results.size() == 0 ->
                            true
                        else ->
                            historicSearch && isSaveEnabled(results)
                    }
                }
        } ?: Single.just(historicSearch && isSaveEnabled(results))

    /**
     * Null results count as not saveable.
     */
    fun isSaveEnabled(results: SearchResults?): Boolean = results?.supportsSave ?: false

    fun setLastSeenId(
        cells: List<Cell>?,
        savedSearchId: Long
    ) {
        // Promoted ads are skipped and the adId of the first remaining cell is stored. A null
        // list, or one with only promoted cells, stores nothing and leaves any earlier value in
        // place.
        cells?.let {
            val cellsEq =
                cells
                    .filterNot { cell ->
                        CommonObjectListUtils.isPromotedAd(cell)
                    }
                    .map {
                        it.adId
                    }

            cellsEq.firstOrNull()?.let { id ->
                userPreferences.setLong(
                    getSavedSearchLastSeenPrefName(savedSearchId),
                    id
                )
            }
        }
    }

    fun getPositionOfUpToDateCell(
        savedSearchId: Long,
        cells: List<Cell>
    ): Int? {
        val prefName = getSavedSearchLastSeenPrefName(savedSearchId)
        // -1 marks that no id was stored, so an ad whose id really is -1 would never be matched.
        val lastSeenId = userPreferences.getLong(prefName, -1)

        // Returns the index of the cell whose adId equals the stored one, or null if it is absent.
        // Example: stored 42 and cells with adIds 10, 42, 5 gives 1.
        return if (lastSeenId != -1L) {
            val cell = cells.firstOrNull {
                it.adId == lastSeenId
            }

            cell?.let {
                cells.indexOf(it)
            }
        } else {
            null
        }
    }

    /**
     * Builds one preference key per saved search; id 15 gives "LAST-SEEN-15-AD-ID".
     */
    fun getSavedSearchLastSeenPrefName(
        savedSearchId: Long
    ): String = "LAST-SEEN-$savedSearchId-AD-ID"
}
