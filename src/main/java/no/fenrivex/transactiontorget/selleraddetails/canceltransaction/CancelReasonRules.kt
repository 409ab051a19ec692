package no.fenrivex.transactiontorget.selleraddetails.canceltransaction

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.makeoffer.api.Rule
import java.io.Serializable

/**
 * The rules for the cancel reason picker (type REQUIRED, with the message shown when no reason is
 * picked).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelReasonRules(
    @JsonProperty("rules") val rules: List<Rule> = emptyList(),
) : Serializable
