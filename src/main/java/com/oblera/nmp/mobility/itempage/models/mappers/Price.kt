package com.oblera.nmp.mobility.itempage.models.mappers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * Sealed class representing different price formats that can be received from the API.
 *
 * The API can return prices in several different structures:
 * 1. Single number: `price: 1000000`
 * 2. Single object: `price: { "value": 1000000 }`
 * 3. Range: `price: { "from": 800000, "to": 1200000 }`
 * 4. Detailed: `price: { "main": 500000, "net": ..., "total": ..., ... }`
 */
@JsonDeserialize(using = PriceDeserializer::class)
@JsonIgnoreProperties(ignoreUnknown = true)
sealed class Price {
    /**
     * Built for a bare integer or an object with a "value" key; value is null when the JSON value
     * is null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class PriceSingle(@JsonProperty("value") val value: Int?) : Price()

    /**
     * Either bound may be null, since one of "from" or "to" is enough to select this shape.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class PriceRange(
        @JsonProperty("from") val from: Int?,
        @JsonProperty("to") val to: Int?
    ) : Price()

    /**
     * Every field is nullable because any one recognised key selects this shape, and the keys not
     * sent stay null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class PriceDetailed(
        @JsonProperty("main") val main: Int?,
        @JsonProperty("net") val net: Int?,
        @JsonProperty("total") val total: Int?,
        @JsonProperty("initial") val initial: Int?,
        @JsonProperty("monthly") val monthly: Int?,
        @JsonProperty("has_liabilities") val hasLiabilities: Boolean?,
        @JsonProperty("vat_included") val vatIncluded: Boolean?,
        @JsonProperty("liabilities_details") val liabilitiesDetails: String?,
        @JsonProperty("registration_price") val registrationPrice: Int?,
        @JsonProperty("registration_tax_url") val registrationTaxUrl: String?,
        @JsonProperty("registration_tax_exemption") val registrationTaxExemption: Boolean?
    ) : Price()
}
