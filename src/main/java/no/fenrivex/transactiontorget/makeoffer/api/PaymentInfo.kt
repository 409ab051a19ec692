/*
 * Holds one payment amount read from JSON, along with optional texts, a numeric amount, a
 * description and actions; only amountString has no default.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.transactiontorget.Actions
import no.fenrivex.transactiontorget.makeoffer.data.TextData

data class PaymentInfo(
    @JsonProperty("amountString") val amountString: String,
    @JsonProperty("altText") val altText: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("amount") val amount: Double? = null,
    @JsonProperty("description") val description: Description? = null,
    @field:JsonProperty("actions") val actions: Actions? = null,
) : Serializable {
    /**
     * Built again on every read, so it always pairs the current amountString with altText.
     */
    val amountTextData: TextData get() = TextData(amountString, altText)
}
