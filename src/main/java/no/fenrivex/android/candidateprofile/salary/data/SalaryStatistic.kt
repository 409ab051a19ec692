package no.fenrivex.android.candidateprofile.salary.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Yearly salaries of a job title: the average and the quartiles of the box plot.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SalaryStatistic(
    @JsonProperty("average") val average: Int? = null,
    @JsonProperty("median") val median: Int? = null,
    @JsonProperty("lowerQuartile") val lowerQuartile: Int? = null,
    @JsonProperty("upperQuartile") val upperQuartile: Int? = null,
)
