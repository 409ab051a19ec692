/*
 * Snapshot of the global search screen: the shown view, the search term and key, the hint text,
 * and the results held in a State that starts Idle.
 */
package no.fenrivex.android.ui.globalsearch

import com.talvimex.state.State
import no.fenrivex.android.ui.globalsearch.newfrontier.api.MetaData
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.ralrizo.search.SearchKey

data class GlobalSearchState(
    val where: SearchView = SearchView.SUGGESTION,
    val searchKey: SearchKey? = null,
    val searchTerm: String? = "",
    val searchHint: String,
    val results: State<List<Result>> = State.Idle,
    val metadata: MetaData? = null
)
