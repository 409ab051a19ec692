/*
 * Holds the search-filter state in four BehaviorSubjects, each exposed read-only as an Observable,
 * so a new subscriber first receives the latest value. Callers push new state through the update
 * methods. Only the selection starts with a value, an empty list, so subscribers to the other
 * three receive nothing until their first update.
 */
package no.fenrivex.bottomsheetfilter.controller

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.charcoal.controllers.selection.FilterSelection

class SearchFilterStateController {

    private val filterSelectionState = BehaviorSubject
        .createDefault<List<FilterSelection>>(emptyList())

    private val filterResultsState = BehaviorSubject
        .create<FilterResults>()

    /**
     * The hit count is wrapped in Optional because RxJava 2 subjects reject null items.
     */
    private val hitsState = BehaviorSubject
        .create<Optional<Int>>()

    private val queryState = BehaviorSubject
        .create<Triple<String?, List<Pair<String, String>>, Boolean>>()

    val filterSelection: Observable<List<FilterSelection>> = filterSelectionState

    val filterResults: Observable<FilterResults> = filterResultsState

    val hits: Observable<Optional<Int>> = hitsState

    val query: Observable<Triple<String?, List<Pair<String, String>>, Boolean>> = queryState

    fun updateFilterSelection(filterSelection: List<FilterSelection>) {
        filterSelectionState.onNext(filterSelection)
    }

    fun updateHits(hits: Int?) {
        hitsState.onNext(Optional.ofNullable(hits))
    }

    fun updateFilterResults(results: FilterResults) {
        filterResultsState.onNext(results)
    }

    fun updateQuery(
        searchKey: String?,
        queries: List<Pair<String, String>>,
        reloadSearch: Boolean
    ) {
        queryState.onNext(Triple(searchKey, queries, reloadSearch))
    }

    /**
     * Reads the latest selection synchronously, without subscribing.
     */
    fun currentFilterSelection(): List<FilterSelection> = filterSelectionState.value ?: emptyList()
}
