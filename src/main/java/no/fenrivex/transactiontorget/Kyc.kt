package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The request to the seller to add a payout account and verify their identity (KYC).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Kyc(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("actions") val actions: KycActions,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class KycActions(
    @JsonProperty("startKyc") val startKyc: Action,
)
