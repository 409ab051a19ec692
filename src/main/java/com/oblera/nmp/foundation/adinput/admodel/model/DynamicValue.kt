/*
 * Holds a named list of values with an ad type and a strict flag; values defaults to empty when
 * omitted.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty

data class DynamicValue(
    @JsonProperty("adType")
    val adType: String?,

    @JsonProperty("name")
    val name: String?,

    @JsonProperty("values")
    val values: List<String> = emptyList(),

    @JsonProperty("strict")
    val strict: Boolean?,
)
