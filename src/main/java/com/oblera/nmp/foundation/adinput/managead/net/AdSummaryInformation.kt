/*
 * Body and title text nested inside AdSummaryStatus. It is mapped from JSON fields of the same
 * names, and either one may be null.
 */
package com.oblera.nmp.foundation.adinput.managead.net

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class AdSummaryInformation(
    @field:JsonProperty("body")
    val body: String?,
    @field:JsonProperty("title")
    val title: String?
)
