package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.makeoffer.api.Rule
import java.io.Serializable

/**
 * The rules a form field must meet, as the server sends them (type, value, message).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ValidationRules(
    @JsonProperty("rules") val rules: List<Rule> = emptyList()
) : Serializable
