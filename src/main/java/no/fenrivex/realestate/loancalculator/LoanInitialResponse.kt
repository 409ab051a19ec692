package no.fenrivex.realestate.loancalculator

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The bank's loan offer for an ad, with the starting price, equity and period, the limits of each
 * slider and the first calculation for those values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoanInitialResponse(
    @JsonProperty("logoUrl") val logoUrl: String?,
    @JsonProperty("data") val data: LoanData,
    @JsonProperty("effectiveRate") val effectiveRate: Double,
    @JsonProperty("equity") val equity: Int,
    @JsonProperty("equitySettings") val equitySettings: NumberSettings,
    @JsonProperty("loanAmount") val loanAmount: Int,
    @JsonProperty("monthlyPrice") val monthlyPrice: Int,
    @JsonProperty("period") val period: Int,
    @JsonProperty("periodSettings") val periodSettings: NumberSettings,
    @JsonProperty("nominalRate") val nominalRate: Number,
    @JsonProperty("price") val price: Int,
    @JsonProperty("priceSettings") val priceSettings: NumberSettings,
    @JsonProperty("totalFees") val totalFees: Int,
    @JsonProperty("totalLoan") val totalLoan: Int,
) : Serializable

/**
 * The bank behind the offer, its fees, its brand colours and its nominal rate for each share of
 * the price that is borrowed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoanData(
    @JsonProperty("bank") val bank: String,
    @JsonProperty("bankId") val bankId: String?,
    @JsonProperty("refnr") val refnr: String?,
    @JsonProperty("colors") val colors: Colors?,
    @JsonProperty("finnData") val finnData: LoanAdvertiserData,
    @JsonProperty("etableringsgebyr") val etableringsgebyr: Int,
    @JsonProperty("depotgebyr") val depotgebyr: Int,
    @JsonProperty("termingebyr") val termingebyr: Int,
    @JsonProperty("nominelleRenter") val nominelleRenter: List<InterestLevel>?,
) : Serializable

/**
 * The advertiser of the ad, as the loan application wants it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoanAdvertiserData(
    @JsonProperty("orgId") val orgId: String?,
    @JsonProperty("privatselger") val privatselger: Boolean?,
) : Serializable

/**
 * The bank's brand colours ("#RRGGBB"), for light and dark mode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Colors(
    @JsonProperty("primaryColor") val primaryColor: String?,
    @JsonProperty("primaryDarkColor") val primaryDarkColor: String?,
) : Serializable

/**
 * The nominal rate that applies while the loan is at most maxLoanToValue per cent of the price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InterestLevel(
    @JsonProperty("maxLoanToValue") val maxLoanToValue: Double,
    @JsonProperty("rate") val rate: Double,
) : Serializable

/**
 * The limits of a slider.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NumberSettings(
    @JsonProperty("min") val min: Int,
    @JsonProperty("max") val max: Int,
) : Serializable
