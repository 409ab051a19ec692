/*
 * Provides a lens from an OverviewState.Success to the OverviewUI it wraps, reading value and
 * writing it back through copy. The value extensions on lenses, optionals and traversals that end
 * at a Success compose with it through +, extending such a path one step to its OverviewUI.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal

val OverviewState.Success.Companion.value: PLens<OverviewState.Success, OverviewState.Success, OverviewUI, OverviewUI>
  get() =
    PLens(
      get = { s -> s.`value` },
      set = { s, a -> s.copy(`value` = a) }
    )

val <__S> PLens<__S, __S, OverviewState.Success, OverviewState.Success>.`value`: PLens<__S, __S, OverviewUI, OverviewUI>
  get() = this + OverviewState.Success.value

val <__S> POptional<__S, __S, OverviewState.Success, OverviewState.Success>.`value`: POptional<__S, __S, OverviewUI, OverviewUI>
  get() = this + OverviewState.Success.value

val <__S> PTraversal<__S, __S, OverviewState.Success, OverviewState.Success>.`value`: PTraversal<__S, __S, OverviewUI, OverviewUI>
  get() = this + OverviewState.Success.value
