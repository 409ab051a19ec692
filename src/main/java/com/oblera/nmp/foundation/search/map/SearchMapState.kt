package com.oblera.nmp.foundation.search.map

import com.fasterxml.jackson.annotation.JsonProperty
import no.ralrizo.search.SearchKey

/**
 * The saved state of a vertical's search map: the search it shows.
 */
data class SearchMapState(
    @JsonProperty val paramsState: Map<String, List<String>>,
    @JsonProperty val searchKey: SearchKey,
)
