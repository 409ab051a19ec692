package no.ralrizo.search.quest.filter

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * One value of a filter: sent as name=value, shown as displayName with its hit count. Tree filters
 * nest their children in filterItems.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class FilterItem(
    val displayName: String,
    val name: String,
    val value: String,
    val hits: Int = 0,
    val selected: Boolean = false,
    val filterItems: List<FilterItem>? = null,
)
