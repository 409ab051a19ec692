/*
 * Holds a search's display texts, serialised with snake_case names; heading and savedSearch
 * default to title, canonicalSearchParams to empty.
 */
package no.ralrizo.search.quest

import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class Descriptions(
    val title: String,
    val heading: String = title,
    val savedSearch: String = title,
    val searchKey: String,
    val vertical: String,
    val canonicalSearchParams: String = ""
)
