/*
 * Jackson-mapped holder of the Rule list under the JSON "rules" key.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class PostalCodeRules(
    @JsonProperty("rules") val rules: List<Rule>
)
