package no.fenrivex.transactiontorget.selleraddetails.canceltransaction

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The seller's cancel-sale form as the server sends it, with the rules for its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelTransactionResponse(
    @JsonProperty("sections") val section: CancelTransactionSection,
    @JsonProperty("validation") val validation: Validation = Validation(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class CancelTransactionSection(
    @JsonProperty("cancelTransaction") val cancelTransaction: CancelTransaction = CancelTransaction(),
)
