package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The description that comes with a fee line (the safe-payment sheet shows it): a title and a text
 * that may carry HTML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Description(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
) : Serializable
