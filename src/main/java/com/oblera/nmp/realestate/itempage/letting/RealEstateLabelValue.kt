package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.runtime.Immutable

/**
 * A label and its value, both ready to show.
 */
@Immutable
data class RealEstateLabelValue(
    val label: String,
    val value: String,
)
