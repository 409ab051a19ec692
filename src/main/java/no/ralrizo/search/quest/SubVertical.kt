package no.ralrizo.search.quest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming
import no.ralrizo.search.SearchKey
import unnamed.SearchkeyDeser

/**
 * A sibling market of a search key, with its label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class SubVertical(
    @JsonDeserialize(using = SearchkeyDeser::class)
    val searchKey: SearchKey,
    val label: String,
)
