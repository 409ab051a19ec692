/*
 * One Jackson-mapped rule with nullable type, value and message, marked Serializable for Java
 * serialization.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class Rule(
    @JsonProperty("type") val type: String?,
    @JsonProperty("value") val value: String?,
    @JsonProperty("message") val message: String?
) : Serializable
