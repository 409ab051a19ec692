/*
 * Caches one composable lambda that renders RealEstateInfoFlowRow with three fixed strings. It
 * skips the call when the flags report no change and the composer is skipping.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$RealEstateListResultItemKt` {
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-2024298654, false) { composer: Composer, flags: Int ->
      if ((flags and 0xb) != 2 || !composer.skipping) {
        RealEstateInfoFlowRow(
          listOf("2013", "95200 km", "114 034 kr"),
          composer,
          6
        )
      } else {
        composer.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  val Lambda1: Function2<Composer, Int, Unit> @JvmName("getLambda_1\$realestate_search_finnRelease")
  get() = lambda_1
}
