/*
 * Runs the blocking search-service calls on the IO dispatcher and turns any thrown Exception into
 * a Left, so callers get an Either instead of an exception. A search with an orgId that passes the
 * filterless-unsaveable check goes to the profile endpoint, and every other search goes to the
 * plain search.
 */
package no.fenrivex.searchdata

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.domain.isFilterlessUnsaveableOrgSearch
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

class SearchQuestRepositoryImpl(private val searchQuestService: SearchQuestService) :
    SearchQuestRepository {
    override suspend fun getProfileOrSearch(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Either<Exception, SearchResult> = withContext(Dispatchers.IO) {
        try {
            val orgId = params.getOrgIdParam()
            // If orgId is null or the check fails, the request falls through to the regular
            // search.
            if (orgId != null && isFilterlessUnsaveableOrgSearch(searchKey, params)) {
                return@withContext searchQuestService.getProfile(orgId, params).right()
            } else {
                return@withContext searchQuestService.getSearch(searchKey, params).right()
            }
        } catch (exception: Exception) {
            return@withContext exception.left()
        }
    }

    override suspend fun getFilters(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Either<Exception, SearchResult> = withContext(Dispatchers.IO) {
        try {
            // The service puts include_results=false in front of params, so a caller's own
            // include_results value still wins.
            searchQuestService.getFiltersSuspend(searchKey, params).right()
        } catch (exception: Exception) {
            exception.left()
        }
    }

    private fun Map<String, List<String>>.getOrgIdParam(): String? {
        // Only the first value is used, so a missing key or an empty list gives null.
        return get("orgId")?.firstOrNull()
    }
}
