/*
 * Jackson models for the seller's cancel-sale form. Unknown JSON properties are ignored, and most
 * fields have defaults, so a sparse answer still parses; only Option's value and reason are
 * required. Every class is Serializable, so it can be written with Java serialization. Validation
 * pairs the rules for the message field with the rules for the reason picker.
 */
package no.fenrivex.transactiontorget.selleraddetails.canceltransaction

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ValidationRules

/**
 * The seller's cancel-sale form: why (a reason picked from a list), a message to the buyer, a
 * warning, and the cancel button with its confirmation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelTransaction(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("reason") val reason: CancelReason? = null,
    @JsonProperty("message") val message: Message? = null,
    @JsonProperty("warning") val warning: Warning? = null,
    @JsonProperty("actions") val actions: CancelTransactionActions? = null,
) : Serializable

/**
 * options may be missing (null) as well as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelReason(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("notSelectedText") val notSelectedText: String? = null,
    @JsonProperty("options") val options: List<Option>? = null,
) : Serializable

/**
 * One reason: value is shown, reason is the code sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Option(
    @JsonProperty("value") val value: String,
    @JsonProperty("reason") val reason: String,
) : Serializable

/**
 * A missing title or placeholder becomes an empty string, never null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Message(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("placeholderText") val placeholderText: String = "",
) : Serializable

/**
 * text is null when the server sends no warning.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Warning(
    @JsonProperty("text") val text: String? = null,
) : Serializable

/**
 * cancelTransaction is the action behind the cancel button and is null when the server sends none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelTransactionActions(
    @JsonProperty("cancelTransaction") val cancelTransaction: Action? = null,
) : Serializable

/**
 * The JSON key "message" maps to messageRules and "cancelReason" to cancelReasonRules. Both
 * default to empty rule sets when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Validation(
    @JsonProperty("message") val messageRules: ValidationRules = ValidationRules(),
    @JsonProperty("cancelReason") val cancelReasonRules: CancelReasonRules = CancelReasonRules(),
) : Serializable
