/*
 * Holds the result page state that the presenter mutates in place. The Jackson-annotated fields
 * carry the params, search key, saved search id, display flags and selected sort, while isMap and
 * sortOptions have no annotation. The companion derives the selected sort from the "sort" param
 * and decides supportsUpToDate from the saved search id and that sort.
 */
package no.fenrivex.android.search.resultpage

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.savedsearches.SaveSearchState

import no.fenrivex.android.search.sort.SortType
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical
import no.ralrizo.search.quest.Sort

data class ResultPageContainerState(
    @field:JsonProperty override var params: Map<String, List<String>>,
    @field:JsonProperty override var searchKey: SearchKey,
    @field:JsonProperty override var savedSearchId: Long? = null,
    @field:JsonProperty var filterAutoShow: Boolean = true,
    @field:JsonProperty var bottomSheetState: Int? = null,
    @field:JsonProperty var filterIsVisible: Boolean = true,
    @field:JsonProperty val readOnlySearchFieldIsVisible: Boolean = false,
    @field:JsonProperty var selectedSort: String?,
    @field:JsonProperty val showBottombar: Boolean,
    var isMap: Boolean,
) : FilteredResultState, SaveSearchState {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString.
     * The presenter fills it after each sort fetch.
     */
    var sortOptions: List<Sort> = emptyList()

    companion object {

        const val SORT_KEY = "sort"
        private val ALLOWED_SORT_PARAMS = listOf(
            SortType.RELEVANCE.toString(),
            SortType.PUBLISHED_DESC.toString(),
        )

        // Returns false without a saved search id and true when there is no sort param. Otherwise
        // it returns true only when the resolved sort is relevance or published-desc.
        fun supportsUpToDate(savedSearchId: Long?, params: Map<String, List<String>>, searchKey: SearchKey): Boolean {
            if (savedSearchId == null) {
                return false
            }
            return getSelectedSortFromParams(params, searchKey)?.let { selectedSort ->
                ALLOWED_SORT_PARAMS.contains(selectedSort)
            } ?: true
        }

        fun showReadOnlySearchField(searchKey: SearchKey) = when (searchKey.vertical) {
            Vertical.BAP -> true
            else -> false
        }

        fun getSelectedSortFromParams(params: Map<String, List<String>>, searchKey: SearchKey): String? =
            params[SORT_KEY]?.firstOrNull()?.let {
                SortType.resolveSort(
                    it,
                    searchKey,
                    params.keys
                ).sort.toString()
            }
    }
}
