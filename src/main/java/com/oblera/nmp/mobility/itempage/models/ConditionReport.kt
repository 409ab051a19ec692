package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * provider id 1 is NAF.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConditionReport(
    @JsonProperty("provider") val provider: ConditionReportProvider? = null,
    @JsonProperty("link") val link: String? = null,
    @JsonProperty("car_condition_doc_available") val carConditionDocAvailable: Boolean? = null,
) : Serializable
