package no.fenrivex.searchdata

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchQuestClient
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.Sort
import no.ralrizo.search.quest.SubVertical

class SearchQuestService(private val searchQuestClient: SearchQuestClient) {

    /**
     * Fetches a specific list of ads by ad id.
     * @param searchKey corresponds to the vertical0_vertical1 of the search. Eg: bap_realestate
     * @param adIds corresponds to the ad ids of the ads to fetch
     * @return search results with ads.
     */
    fun get(searchKey: SearchKey, adIds: List<String>): Single<SearchResult> = createSearchSingle {
        searchQuestClient.get(searchKey, getSearchClientName(), adIds)
    }

    /** get search result for the given search key. The parameters can include offset, filters, etc.
     *
     * @param searchKey corresponds to the vertical0_vertical1 of the search. Eg: bap_realestate
     * @param params optional search parameters e.g. offset and filters
     * @return search results
     */
    fun search(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Single<SearchResult> {
        val newParams = if (!params.containsKey("include_filters")) {
            // The default is added only when the key is absent, so an explicit include_filters,
            // even "false", is kept as given. For example, {offset=[20]} becomes
            // {include_filters=[true], offset=[20]}.
            mapOf("include_filters" to listOf("true")) + params
        } else {
            params
        }
        return createSearchSingle {
            searchQuestClient.search(searchKey, getSearchClientName(), newParams)
        }
    }

    /** Same as search call but uses the org endpoint of the quest client.
     *
     * @param orgId organisation id
     * @param params optional search parameters e.g. offset and filters; the orgId parameter is left out
     * @return search results
     */
    fun org(orgId: String, params: Map<String, List<String>>): Single<SearchResult> =
        createSearchSingle {
            searchQuestClient.org(
                getSearchClientName(),
                orgId,
                params.filterOrgIdParam(),
            )
        }

    /**
     * Blocking and unwrapped: this runs on the caller's thread, and exceptions from the client
     * reach the caller.
     */
    fun getProfile(orgId: String, params: Map<String, List<String>>): SearchResult {
        return searchQuestClient.profile(
            getSearchClientName(),
            orgId,
            params.filterOrgIdParam(),
        )
    }

    /**
     * Synchronous search method
     * @see search
     */
    fun getSearch(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): SearchResult {
        val newParams = if (!params.containsKey("include_filters")) {
            mapOf("include_filters" to listOf("true")) + params
        } else {
            params
        }
        // Blocks the calling thread. The include_filters default matches search.
        return searchQuestClient.search(searchKey, getSearchClientName(), newParams)
    }

    /**
     * Same as search call but without results (include_results == false), returning only filters.
     *
     * @param searchKey corresponds to the vertical0_vertical1 of the search. Eg: bap_realestate
     * @param params optional search parameters e.g. limit, offset and filters
     * @return search results
     */
    fun getFilters(searchKey: SearchKey, params: Map<String, List<String>>): Single<SearchResult> =
        createSearchSingle {
            searchQuestClient.search(
                searchKey,
                getSearchClientName(),
                mapOf("include_results" to listOf("false")) + params,
            )
        }

    /**
     * Synchronous method for getting search result filters (params.include_results == false)
     * @see getFilters
     */
    fun getFiltersSuspend(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): SearchResult =
        searchQuestClient.search(
            searchKey,
            getSearchClientName(),
            mapOf("include_results" to listOf("false")) + params,
        )


    /** get heatmap for the given searchKey and the additional constrains.
     * @param searchKey corresponds to the vertical0_vertical1 of the search. Eg: bap_realestate
     * @param params additional constraints
     * @param box map box
     * @param zoom map zoom, e.g. 6
     * @return search results containing the heatmap
     */
    fun getHeatmap(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        box: String,
        zoom: Int,
    ): Single<SearchResult> =
        createSearchSingle {
            searchQuestClient.heatmap(
                searchKey,
                getSearchClientName(),
                mapOf("include_results" to listOf("false")) + params,
                box,
                zoom,
                true,
            )
        }

    /** get sort options for the search
     * @param searchKey corresponds to the vertical0_vertical1 of the search. Eg: bap_realestate
     * @return returns a list of sort options available
     */
    fun sort(searchKey: SearchKey): Single<List<Sort>> =
        createSearchSingle { searchQuestClient.sort(searchKey, getSearchClientName()) }

    /**
     * returns a list of Subvertical.
     * @param searchKey for the vertical you want to list siblings from,
     * @return returns the sibling subverticals of the given vertical, or the thrown error.
     */
    fun subverticalSiblings(searchKey: SearchKey): Either<Throwable, List<SubVertical>> = try {
        // Catches Throwable, not just Exception, so Errors also come back as a Left here.
        searchQuestClient.subverticalSiblings(searchKey, getSearchClientName()).right()
    } catch (throwable: Throwable) {
        throwable.left()
    }

    private fun Map<String, List<String>>.filterOrgIdParam(): Map<String, List<String>> {
        // orgId is passed to the client as its own argument, so it is removed from the query map.
        // The match is exact and case-sensitive.
        return filterKeys { key ->
            key != "orgId"
        }
    }

    /**
     * Runs the blocking call on the IO scheduler and delivers on the main thread. A null result
     * becomes an IllegalArgumentException error, because a Single cannot emit null.
     */
    private fun <T> createSearchSingle(search: () -> T): Single<T> {
        return Single.create<T> { emitter ->
            try {
                val result = search()
                // Once the subscriber has disposed, both the result and any failure are dropped
                // instead of being emitted.
                if (!emitter.isDisposed) {
                    if (result != null) {
                        emitter.onSuccess(result)
                    } else {
                        emitter.onError(IllegalArgumentException("Search-quest client returned null, check your arguments"))
                    }
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
