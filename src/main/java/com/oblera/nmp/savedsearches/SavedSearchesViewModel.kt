/*
 * Loads saved searches from the repository, sorts them by an order kept in user preferences, and
 * flattens them into section headers and items grouped by vertical, pushing the result through a
 * subject. A list view state handed to onDestroy is emitted once after the next successful load.
 * Changing the sort stores it and reloads.
 */
package com.oblera.nmp.savedsearches

import android.os.Parcelable

import androidx.lifecycle.ViewModel

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.data.model.Vertical
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import no.fenrivex.storage.UserPreferences

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SavedSearchesViewModel : ViewModel(), KoinComponent {
    private val savedSearchesRepository: SavedSearchesRepository by inject()
    private val preferences: UserPreferences by inject()

    /**
     * Handle of the load in flight, disposed before each new fetch and in onDestroy so an older
     * request no longer delivers its result.
     */
    private var loadSavedSearchesDisposable: Disposable? = null
    private var persistedListViewState: Parcelable? = null

    /**
     * A PublishSubject keeps no value, so a subscriber added after a load misses that load's list.
     */
    val savedSearches: PublishSubject<List<SavedSearchListItem>> = PublishSubject.create()
    val listViewState: PublishSubject<Parcelable> = PublishSubject.create()
    var currentSearchQuery: String = ""
    var currentSort: SortBy = SortBy.CREATED_DESC
        get() {
            // The getter reads the preference on every access rather than the field. A missing
            // preference gives CREATED_DESC, while a stored string that is not a SortBy name makes
            // valueOf throw IllegalArgumentException.
            val sortOrderFromPreference =
                preferences.getPref(SAVED_SEARCH_SORT_ORDER_PREF, null)
            return SortBy.valueOf(sortOrderFromPreference ?: SortBy.CREATED_DESC.toString())
        }
        private set(value) {
            field = value
            preferences.setPref(SAVED_SEARCH_SORT_ORDER_PREF, value.name)
        }

    fun loadSavedSearches() {
        fetchSavedSearches()
    }

    private fun fetchSavedSearches() {
        // With two quick sort changes, only the last fetch emits.
        loadSavedSearchesDisposable?.dispose()
        loadSavedSearchesDisposable = savedSearchesRepository.getSavedSearches(onSuccess = {
            savedSearches.onNext(getSavedSearchesWithSectionHeaders(it))
            persistedListViewState?.let {
                // Emitted after the list and then cleared, so the saved state is applied to the
                // first load after onDestroy only.
                listViewState.onNext(it)
                persistedListViewState = null
            }
        })
    }

    /**
     * Sorts saved searches by the current sort order and groups them by vertical in a fixed order.
     *
     * Each vertical group starts with a [SavedSearchListItem.SectionHeaderItem].
     *
     * The group containing [Vertical.OTHER] is always last in the list.
     */
    private fun getSavedSearchesWithSectionHeaders(savedSearches: List<SavedSearch.Existing>): List<SavedSearchListItem> {
        val sortedByReadableVertical = sortSearches(savedSearches, currentSort)
        val groupedByVertical = sortedByReadableVertical.groupBy { savedSearch -> savedSearch.vertical }

        // Order the groups by vertical, with OTHER last
        val sortedGroupedByVertical = mapOf(
            Vertical.BAP to groupedByVertical[Vertical.BAP],
            Vertical.JOB to groupedByVertical[Vertical.JOB],
            Vertical.REAL_ESTATE to groupedByVertical[Vertical.REAL_ESTATE],
            Vertical.CAR to groupedByVertical[Vertical.CAR],
            Vertical.B2B to groupedByVertical[Vertical.B2B],
            Vertical.BOAT to groupedByVertical[Vertical.BOAT],
            Vertical.MC to groupedByVertical[Vertical.MC]
        ) + groupedByVertical.filter { it.key == Vertical.OTHER }

        // Entries follow the map's insertion order. A vertical with no searches maps to null and
        // adds nothing, and any vertical not listed above and not OTHER has no entry, so its
        // searches are left out.
        return sortedGroupedByVertical.flatMap { (vertical, savedSearchList) ->
            vertical?.let {
                savedSearchList?.let {
                    // The header text comes from the group's first search. If that
                    // verticalDescription is null, the plus below yields null and the whole group,
                    // items included, is dropped.
                    val sectionHeaderItem =
                        savedSearchList.firstOrNull()
                            ?.verticalDescription
                            ?.let {
                                listOf(
                                    SavedSearchListItem.SectionHeaderItem(
                                        section = it,
                                        vertical = vertical
                                    )
                                )
                            }
                    val savedSearchListItems =
                        savedSearchList.map { SavedSearchListItem.SavedSearchItem(it, it.id, vertical) }
                    sectionHeaderItem?.plus(savedSearchListItems)
                }
            }.orEmpty()
        }
    }

    private fun sortSearches(
        searches: List<SavedSearch.Existing>, sortBy: SortBy
    ): List<SavedSearch.Existing> {
        // CREATED_ASC just reverses the repository order, so [A, B, C] becomes [C, B, A]. TITLE
        // sorts by description and keeps equal descriptions in their original order.
        return when (sortBy) {
            SortBy.CREATED_DESC -> searches
            SortBy.CREATED_ASC -> searches.reversed()
            SortBy.TITLE -> searches.sortedBy { it.description }
        }
    }

    fun sortSavedSearches(sortBy: SortBy) {
        // The preference is written before the fetch, so the reload sees the new order.
        currentSort = sortBy
        fetchSavedSearches()
    }

    fun onDestroy(listViewState: Parcelable?) {
        // Kept until the next successful load emits it.
        persistedListViewState = listViewState
        loadSavedSearchesDisposable?.dispose()
    }

    companion object {
        private const val SAVED_SEARCH_SORT_ORDER_PREF = "saved-searches-sort-order"
    }
}
