package no.ralrizo.search.quest

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.quest.filter.Filter
import no.ralrizo.search.quest.filter.RangeFilter
import no.ralrizo.search.quest.map.Heatmap
import no.ralrizo.search.quest.resultitem.ResultEntry

/**
 * One search-quest answer: the hits (docs), the filters offered for the search, its metadata and,
 * for heatmap requests, the heatmap. docs is null when include_results=false was sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class SearchResult(
    val docs: List<ResultEntry>? = null,
    val filters: List<Filter>? = null,
    val metadata: MetaData,
    val heatmap: Heatmap? = null,
) {
    /**
     * The price range filter of this search, or null when the search offers none.
     */
    @get:JsonIgnore
    val priceFilter: RangeFilter?
        get() = filters?.filterIsInstance<RangeFilter>()?.firstOrNull { it.name == "price" }
}
