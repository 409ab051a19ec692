package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Where the identity check (KYC) continues.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class KycResponse(
    @JsonProperty("kycRedirectUrl") val kycRedirectUrl: String,
)
