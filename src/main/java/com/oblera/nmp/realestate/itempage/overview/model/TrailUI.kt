/*
 * Immutable value holding a trail's length and elevation gain and loss.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

@Immutable
data class TrailUI(
  val length: Int,
  val elevationGain: Int,
  val elevationLoss: Int,
)
