package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Price details of a real-estate ad, amounts in [currency]. salesCostIncludesUnsafe is HTML from
 * the advertiser.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestatePrice(
    @JsonProperty("collectiveAssets") val collectiveAssets: Int? = null,
    @JsonProperty("collectiveDebt") val collectiveDebt: Int? = null,
    @JsonProperty("currency") val currency: String? = null,
    @JsonProperty("estateTax") val estateTax: Int? = null,
    @JsonProperty("estimatedValue") val estimatedValue: Int? = null,
    @JsonProperty("municipalFees") val municipalFees: Int? = null,
    @JsonProperty("salesCostIncludes") val salesCostIncludesUnsafe: String? = null,
    @JsonProperty("salesCostSum") val salesCostSum: Int? = null,
    @JsonProperty("suggestion") val suggestion: Int? = null,
    @JsonProperty("taxValue") val taxValue: Int? = null,
    @JsonProperty("total") val total: Int? = null,
    @JsonProperty("adverbialCostSum") val adverbialCostSum: Int? = null,
    @JsonProperty("sumInvestment") val sumInvestment: Int? = null,
) : Serializable
