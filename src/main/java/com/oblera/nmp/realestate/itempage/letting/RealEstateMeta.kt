/*
 * Identifies an ad by id, with an optional reference and last-update date.
 */
package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.runtime.internal.StabilityInferred

import java.util.Date

@StabilityInferred(parameters = 0)
data class RealEstateMeta(
    val adId: Long,
    val reference: String?,
    val lastUpdated: Date?
)
