/*
 * Returns Some of the argument when it is OverviewState.Loading, and None for any other value or
 * null.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.core.Option
import arrow.core.none
import arrow.core.some

object OverviewStateLoadingMatch : (Any?) -> Option<OverviewState.Loading> {
  override inline operator fun invoke(source: Any?): Option<OverviewState.Loading> =
   if(source is OverviewState.Loading)
     source.some()
   else
     none()
}
