/*
 * Carries the merged editor values, vehicle summary and plate to the navigator.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class AdInputVehicleLookupResults(
    val editorValues: Map<String, Any?>?,
    val vehicleSummary: String?,
    val licensePlate: String?,
)
