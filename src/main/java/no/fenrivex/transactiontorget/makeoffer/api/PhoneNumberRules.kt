/*
 * Jackson-mapped wrapper holding the Rule list found under the JSON "rules" key.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class PhoneNumberRules(
    @JsonProperty("rules") val rules: List<Rule>
)
