/*
 * Maps a JSON object with four hyphenated keys onto nullable URL and title strings through Jackson
 * property names.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class ConditionalReport(@JsonProperty("report-url") val reportUrl: String?, @JsonProperty("naf-test-url") val nafTestUrl: String?, @JsonProperty("car-condition-report-url") val conditionReportUrl: String?, @JsonProperty("car-condition-report-title") val conditionReportTitle: String?)
