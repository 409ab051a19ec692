package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.formatting.currency.formatBrandCurrency
import java.io.Serializable

/**
 * Price of an item: a single value, a from-to range, and an optional total. Every part may be absent.
 */
data class Price(
    @JsonProperty("value") val value: Int? = null,
    @JsonProperty("from") val from: Int? = null,
    @JsonProperty("to") val to: Int? = null,
    @JsonProperty("total") val total: Int? = null,
) : Serializable {
    /** The price as shown on an item: the value, else the from-to range, else nothing. */
    fun toFormattedString(): String = when {
        value != null -> formatBrandCurrency(value, null)
        from != null -> formatBrandCurrency(from, to)
        else -> ""
    }
}
