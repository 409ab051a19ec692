package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.transactiontorget.makeoffer.data.TextData

/**
 * The estimated total price (bid, fees and shipping) and the steps of the service. Serializable
 * so it can travel inside a Bundle.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PriceEstimate(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("altText") val altText: String? = null,
    @JsonProperty("fees") val fees: Fees? = null,
    @JsonProperty("serviceInfo") val serviceInfo: ServiceInfo? = null,
) : Serializable {
    /**
     * The estimate text with its altText, or null when the estimate has no text.
     */
    val priceEstimateData: TextData? get() = text?.let { TextData(it, altText) }
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceInfo(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("details") val details: List<ServiceInfoDetails> = emptyList(),
) : Serializable

/** One step of the service. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceInfoDetails(
    @JsonProperty("title") val title: String,
) : Serializable
