/*
 * Maps the answer of the salaryStatistics query; the nested fields mirror the selection in
 * SalaryRepository.getSalaryStatistics.
 */
package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Envelope for the "data" key of the salaryStatistics query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SalaryStatisticsResponse(@JsonProperty("data") val data: Data?) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(@JsonProperty("salaryStatistics") val salaryStatistics: SalaryStatistics?)

    /**
     * A field the server leaves out stays null; dataQuality is read from the constant name,
     * alternativeTitles holds objects with a title, and exploreTitles holds plain strings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SalaryStatistics(
        @JsonProperty("title") val title: String?,
        @JsonProperty("statistic") val statistic: SalaryStatistic?,
        @JsonProperty("dataQuality") val dataQuality: SalaryDataQuality?,
        @JsonProperty("alternativeTitles") val alternativeTitles: List<Styrk08Alternatives>?,
        @JsonProperty("exploreTitles") val exploreTitles: List<String>?,
    )
}
