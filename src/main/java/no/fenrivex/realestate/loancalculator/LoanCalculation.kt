/*
 * Request and response bodies for the loan calculator's calculate call, named as the service's
 * JSON expects.
 */
package no.fenrivex.realestate.loancalculator

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What the calculator sends for a new calculation: the slider values, the chosen nominal rate and
 * the bank's fees.
 */
data class DataToCalculate(
    @JsonProperty("adPrice") val adPrice: Int,
    @JsonProperty("adPeriod") val adPeriod: Int,
    @JsonProperty("nominellrente") val nominellrente: Number,
    @JsonProperty("equity") val equity: Int,
    @JsonProperty("fees") val fees: FinancialFees,
)

/**
 * The bank's three fees as whole numbers, under the same names as the fee fields in LoanData.
 */
data class FinancialFees(
    @JsonProperty("depotgebyr") val depotgebyr: Int,
    @JsonProperty("etableringsgebyr") val etableringsgebyr: Int,
    @JsonProperty("termingebyr") val termingebyr: Int,
)

/**
 * The result for the sent values; any fields the service adds beyond these five are ignored rather
 * than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CalculationResponse(
    @JsonProperty("effectiveRate") val effectiveRate: Double,
    @JsonProperty("loanAmount") val loanAmount: Int,
    @JsonProperty("monthlyPrice") val monthlyPrice: Int,
    @JsonProperty("totalFees") val totalFees: Int,
    @JsonProperty("totalLoan") val totalLoan: Int,
)
