package no.ralrizo.search.quest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming
import java.util.UUID
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.tracking.Tracking
import unnamed.SearchkeyDeser

/**
 * What a search was (key, params, uuid), how many it matched and where in the pages it stands.
 * Keys are snake_case; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class MetaData(
    val params: Map<String, List<String>>? = null,
    @JsonDeserialize(using = SearchkeyDeser::class)
    val searchKey: SearchKey,
    val selectedSort: String? = null,
    val resultSize: ResultSize,
    val paging: Paging,
    val title: String? = null,
    val descriptions: Descriptions,
    val uuid: UUID,
    val tracking: Tracking? = null,
    val actions: List<Action>? = null,
    @JsonProperty("is_savable_search")
    val savableSearch: Boolean = false,
    @JsonProperty("is_end_of_paging")
    val endOfPaging: Boolean = false,
) {
    fun isSavableSearch(): Boolean = savableSearch

    /**
     * True when the server serves no pages past this one although more hits match.
     */
    fun isEndOfPaging(): Boolean = endOfPaging

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
    data class ResultSize(
        val matchCount: Long = 0,
        val groupCount: Long = 0,
    )

    /**
     * param is the query parameter that selects a page (e.g. "page"); current and last are
     * page numbers from first.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
    data class Paging(
        val param: String = "page",
        val current: Int = 1,
        val first: Int = 1,
        val last: Int = 1,
    )

    /**
     * A follow-up search the server proposes, e.g. id "FIKS_FERDIG", run with its parameters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
    data class Action(
        val id: String,
        val parameters: Map<String, List<String>>? = null,
    )
}
