/*
 * Groups ten nullable RealEstateLabelValue entries for a letting item page, from bedrooms and
 * floor through rental period to energy label class and grade; any of them may be null.
 */
package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class RealEstateDivUI(
    val bedrooms: RealEstateLabelValue?,
    val floor: RealEstateLabelValue?,
    val propertyType: RealEstateLabelValue?,
    val timespanFrom: RealEstateLabelValue?,
    val timespanTo: RealEstateLabelValue?,
    val furnishing: RealEstateLabelValue?,
    val animalsAllowed: RealEstateLabelValue?,
    val disposed: RealEstateLabelValue?,
    val energyLabelClass: RealEstateLabelValue?,
    val energyLabelGrade: RealEstateLabelValue?,
)
