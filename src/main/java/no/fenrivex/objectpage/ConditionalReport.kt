/*
 * Carries report links and a condition report title parsed from kebab-case JSON keys.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to null when its key is absent.
 */
data class ConditionalReport(
    @JsonProperty(value = "report-url")
    val reportUrl: String? = null,
    @JsonProperty(value = "naf-test-url")
    val nafTestUrl: String? = null,
    @JsonProperty(value = "car-condition-report-url")
    val conditionReportUrl: String? = null,
    @JsonProperty(value = "car-condition-report-title")
    val conditionReportTitle: String? = null
)
