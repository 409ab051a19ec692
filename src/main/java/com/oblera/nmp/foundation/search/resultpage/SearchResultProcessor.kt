/*
 * Contract for running result page searches. It covers starting a new search or the next page, and
 * building the Rx subscription that hands a server result or error to the given callbacks. It also
 * covers processing new results, saving state, searching around a location, and judging from a key
 * and parameters whether a search is historic.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.location.Location

import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.data.ServerResult

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import no.ralrizo.search.SearchKey

interface SearchResultProcessor {
    fun loadNewSearch()

    fun loadRequest(loadNextPage: Boolean)

    fun onLoadMoreData()

    fun createSearchDisposable(
        loadNextPage: Boolean,
        results: SearchResults?,
        onSuccess: Consumer<ServerResult>,
        onFailure: Consumer<Throwable>,
    ): Disposable

    fun onSearchSuccess(newResults: SearchResults?)

    fun saveState()

    fun searchWithLocation(location: Location)

    fun isHistoricSearch(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Boolean
}
