/*
 * Returns Some of the argument when it is an OverviewState.Error, otherwise None, null included.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.core.Option
import arrow.core.none
import arrow.core.some

object OverviewStateErrorMatch : (Any?) -> Option<OverviewState.Error> {
  override inline operator fun invoke(source: Any?): Option<OverviewState.Error> =
   if(source is OverviewState.Error)
     source.some()
   else
     none()
}
