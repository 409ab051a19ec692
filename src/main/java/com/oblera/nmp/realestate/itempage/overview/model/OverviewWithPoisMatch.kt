/*
 * Returns Some of the argument when it is an OverviewWithPoisUI, otherwise None, null included;
 * used as a prism's getOption.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.core.Option
import arrow.core.none
import arrow.core.some

object OverviewWithPoisMatch : (Any?) -> Option<OverviewWithPoisUI> {
  override inline operator fun invoke(source: Any?): Option<OverviewWithPoisUI> =
   if(source is OverviewWithPoisUI)
     source.some()
   else
     none()
}
