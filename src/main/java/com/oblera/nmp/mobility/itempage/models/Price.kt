/*
 * Jackson model of an item's price data, binding snake_case JSON keys to nullable properties for
 * the main and total amounts, liabilities, and registration price and tax.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Price(
    @JsonProperty("main") val main: Int?,
    @JsonProperty("total") val total: Int?,
    @JsonProperty("has_liabilities") val hasLiabilities: Boolean?,
    @JsonProperty("liabilities_details") val liabilitiesDetails: String?,
    @JsonProperty("registration_price") val registrationPrice: Int?,
    @JsonProperty("registration_tax_url") val registrationTaxUrl: String?,
    @JsonProperty("registration_tax_exemption") val registrationTaxExemption: Boolean?,
)
