/*
 * Forwards suggestion queries to the injected search service and returns its Single as it is, with
 * no caching, mapping or error handling.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.models

import io.reactivex.Single
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Location
import no.fenrivex.android.ui.globalsearch.newfrontier.api.NewFrontierResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.NewFrontierSearchService
import no.ralrizo.search.SearchKey

class NewFrontierRepository(
    private val newFrontierSearchService: NewFrontierSearchService
) {

    fun getSearchSuggestions(
        term: String? = null,
        where: String? = null,
        location: Location? = null,
        searchKey: SearchKey? = null,
    ): Single<NewFrontierResult> {
        // A null searchKey or location sends null for the key name or for both coordinates. The
        // term and where values are forwarded unchanged.
        return newFrontierSearchService.suggest(
            term = term,
            searchKey = searchKey?.name,
            where = where,
            lat = location?.latitude,
            lon = location?.longitude,
        )
    }
}
