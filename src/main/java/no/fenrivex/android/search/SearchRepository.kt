/*
 * Declares the search data source: a first page, a following page, and heatmap data, each as an
 * RxJava Maybe that may complete without emitting.
 */
package no.fenrivex.android.search

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import io.reactivex.Maybe
import no.fenrivex.android.search.model.SearchResults
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

interface SearchRepository {
    fun getSearchResults(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        bannerStyle: BannerStyle,
    ): Maybe<ServerResult>

    /**
     * Takes the results already loaded, together with the same key and params.
     */
    fun getSearchResultsNextPage(
        searchResults: SearchResults,
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Maybe<ServerResult>

    /**
     * Adds a box string and zoom level and yields a SearchResult instead of a ServerResult.
     */
    fun getHeatmap(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        box: String,
        zoom: Int,
    ): Maybe<SearchResult>
}
