/*
 * Provides an Arrow lens onto the single overview field of OverviewWithoutPoisUI. The other
 * properties extend any lens, optional or traversal already focused on that type down to its
 * OverviewCoreUI.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal

/**
 * Its receiver is the empty companion object declared on the class. Set returns a copy and leaves
 * the input unchanged.
 */
val OverviewWithoutPoisUI.Companion.overview: PLens<OverviewWithoutPoisUI, OverviewWithoutPoisUI, OverviewCoreUI, OverviewCoreUI>
  get() =
    PLens(
      get = { overviewWithoutPoisUI -> overviewWithoutPoisUI.overview },
      set = { overviewWithoutPoisUI, overview -> overviewWithoutPoisUI.copy(overview = overview) },
    )
public inline val <S> PLens<S, S, OverviewWithoutPoisUI, OverviewWithoutPoisUI>.overview: PLens<S, S, OverviewCoreUI, OverviewCoreUI>
  get() = this + OverviewWithoutPoisUI.overview
public inline val <S> POptional<S, S, OverviewWithoutPoisUI, OverviewWithoutPoisUI>.overview: POptional<S, S, OverviewCoreUI, OverviewCoreUI>
  get() = this + OverviewWithoutPoisUI.overview
public inline val <S> PTraversal<S, S, OverviewWithoutPoisUI, OverviewWithoutPoisUI>.overview: PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>
  get() = this + OverviewWithoutPoisUI.overview
