/*
 * Provides optics into OverviewUI: a lens to the overview shared by both variants, and prisms that
 * pick out OverviewWithPoisUI or OverviewWithoutPoisUI through the match objects. The extensions
 * let an existing optional, prism or traversal ending at an OverviewUI be extended with + to one
 * variant.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PPrism
import arrow.optics.PTraversal
import arrow.optics.Prism

/**
 * The interface has no copy, so the setter matches each variant and copies it. Adding a third
 * OverviewUI subtype makes this when fail to compile until it is handled.
 */
val OverviewUI.Companion.overview: PLens<OverviewUI, OverviewUI, OverviewCoreUI, OverviewCoreUI>
  get() =
    PLens(
      get = { s -> s.`overview` },
      set = { s, a -> when(s) {
        is OverviewWithPoisUI ->
          s.copy(`overview` = a)
        is OverviewWithoutPoisUI ->
          s.copy(`overview` = a)
      } }
    )

/**
 * getOption yields the value only for OverviewWithPoisUI, so setting or modifying through this
 * prism leaves any other OverviewUI unchanged. reverseGet just widens the type back.
 */
val OverviewUI.Companion.overviewWithPoisUI: PPrism<OverviewUI, OverviewUI, OverviewWithPoisUI, OverviewWithPoisUI>
  get() =
    Prism(
      getOption = OverviewWithPoisMatch,
      reverseGet = { it }
    )

val OverviewUI.Companion.overviewWithoutPoisUI: PPrism<OverviewUI, OverviewUI, OverviewWithoutPoisUI, OverviewWithoutPoisUI>
  get() =
    Prism(
      getOption = OverviewWithoutPoisMatch,
      reverseGet = { it }
    )


val <__S> POptional<__S, __S, OverviewUI, OverviewUI>.overviewWithPoisUI: POptional<__S, __S, OverviewWithPoisUI, OverviewWithPoisUI>
  get() = this + OverviewUI.overviewWithPoisUI

val <__S> PPrism<__S, __S, OverviewUI, OverviewUI>.overviewWithPoisUI: PPrism<__S, __S, OverviewWithPoisUI, OverviewWithPoisUI>
  get() = this + OverviewUI.overviewWithPoisUI

val <__S> PTraversal<__S, __S, OverviewUI, OverviewUI>.overviewWithPoisUI: PTraversal<__S, __S, OverviewWithPoisUI, OverviewWithPoisUI>
  get() = this + OverviewUI.overviewWithPoisUI

val <__S> POptional<__S, __S, OverviewUI, OverviewUI>.overviewWithoutPoisUI: POptional<__S, __S, OverviewWithoutPoisUI, OverviewWithoutPoisUI>
  get() = this + OverviewUI.overviewWithoutPoisUI

val <__S> PPrism<__S, __S, OverviewUI, OverviewUI>.overviewWithoutPoisUI: PPrism<__S, __S, OverviewWithoutPoisUI, OverviewWithoutPoisUI>
  get() = this + OverviewUI.overviewWithoutPoisUI

val <__S> PTraversal<__S, __S, OverviewUI, OverviewUI>.overviewWithoutPoisUI: PTraversal<__S, __S, OverviewWithoutPoisUI, OverviewWithoutPoisUI>
  get() = this + OverviewUI.overviewWithoutPoisUI
