/*
 * Returns Some of the argument when it is an OverviewWithoutPoisUI, and None for any other value,
 * null included.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.core.Option
import arrow.core.none
import arrow.core.some

object OverviewWithoutPoisMatch : (Any?) -> Option<OverviewWithoutPoisUI> {
  override inline operator fun invoke(source: Any?): Option<OverviewWithoutPoisUI> =
   if(source is OverviewWithoutPoisUI)
     source.some()
   else
     none()
}
