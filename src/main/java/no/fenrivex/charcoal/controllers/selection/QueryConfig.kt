/*
 * Holds two query key names, queryKeyFrom and queryKeyTo, bound by Jackson.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

data class QueryConfig(
    @JsonProperty val queryKeyFrom: String,
    @JsonProperty val queryKeyTo: String,
)
