/*
 * Response body of getUserAd, holding the ad's actions and status. The actions list defaults to
 * empty and the status defaults to null.
 */
package com.oblera.nmp.foundation.adinput.managead.net

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.managead.AdAction
import com.oblera.nmp.foundation.adinput.managead.AdActionId

@StabilityInferred(parameters = 0)
data class LegacyAdActions(
    @field:JsonProperty("actions")
    val actions: List<AdAction> = emptyList(),
    @field:JsonProperty("status")
    val status: AdSummaryStatus? = null
) {
    /**
     * Computed once at construction: the first action whose id is UPSALE, or null if there is
     * none. It is outside the constructor, so data class equality ignores it.
     */
    val upsale: AdAction? = actions.firstOrNull { it.actionId == AdActionId.UPSALE }
}
