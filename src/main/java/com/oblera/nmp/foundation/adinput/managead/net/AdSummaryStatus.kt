/*
 * Status part of LegacyAdActions, made of a label and optional detail text. Both fields are
 * nullable and have no defaults.
 */
package com.oblera.nmp.foundation.adinput.managead.net

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class AdSummaryStatus(
    @field:JsonProperty("information")
    val information: AdSummaryInformation?,
    @field:JsonProperty("label")
    val label: String?
)
