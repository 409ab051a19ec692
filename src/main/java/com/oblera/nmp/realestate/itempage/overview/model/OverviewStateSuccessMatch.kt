/*
 * Returns Some of the argument when it is an OverviewState.Success, and None for any other value
 * or null.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.core.Option
import arrow.core.none
import arrow.core.some

object OverviewStateSuccessMatch : (Any?) -> Option<OverviewState.Success> {
  override inline operator fun invoke(source: Any?): Option<OverviewState.Success> =
   if(source is OverviewState.Success)
     source.some()
   else
     none()
}
