package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.data.SearchResults
import io.reactivex.Single
import no.fenrivex.searchdata.SearchHintState

/**
 * The save-search hint of a result page: whether it shows for a search, and its state.
 */
interface SearchHintProcessor {
    fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean>

    fun setSearchHintState(hintState: SearchHintState)

    fun updateSearchHintState(newResults: SearchResults?)

    fun handleUpdateSearchHinState(show: Boolean)

    fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch)
}
