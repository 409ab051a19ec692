/*
 * Jackson-bound query key and value that list items match against URL parameters.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

data class QueryParameterData(
    @JsonProperty val queryKey: String,
    @JsonProperty val value: String,
)
