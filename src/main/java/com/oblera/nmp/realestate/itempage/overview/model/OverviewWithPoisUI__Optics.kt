/*
 * Defines Arrow optics for the overview and poi fields of OverviewWithPoisUI, so callers can read
 * or replace either value inside nested immutable state without writing copy chains by hand. The
 * two companion lenses are the base. Each other property appends one of them with + onto a lens,
 * optional or traversal that already focuses an OverviewWithPoisUI, and the result keeps the outer
 * optic's kind.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal

/**
 * Set goes through copy, so the input object is left unchanged and a new one holding the given
 * overview is returned.
 */
val OverviewWithPoisUI.Companion.overview: PLens<OverviewWithPoisUI, OverviewWithPoisUI, OverviewCoreUI, OverviewCoreUI>
  get() =
    PLens(
      get = { overviewWithPoisUI -> overviewWithPoisUI.overview },
      set = { overviewWithPoisUI, overview -> overviewWithPoisUI.copy(overview = overview) },
    )
public inline val OverviewWithPoisUI.Companion.poi: PLens<OverviewWithPoisUI, OverviewWithPoisUI, PoiUI, PoiUI>
  get() =
    PLens(
      get = { overviewWithPoisUI -> overviewWithPoisUI.poi },
      set = { overviewWithPoisUI, poi -> overviewWithPoisUI.copy(poi = poi) },
    )
public inline val <S> PLens<S, S, OverviewWithPoisUI, OverviewWithPoisUI>.overview: PLens<S, S, OverviewCoreUI, OverviewCoreUI>
  get() = this + OverviewWithPoisUI.overview
public inline val <S> POptional<S, S, OverviewWithPoisUI, OverviewWithPoisUI>.overview: POptional<S, S, OverviewCoreUI, OverviewCoreUI>
  get() = this + OverviewWithPoisUI.overview
public inline val <S> PTraversal<S, S, OverviewWithPoisUI, OverviewWithPoisUI>.overview: PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>
  get() = this + OverviewWithPoisUI.overview
public inline val <S> PLens<S, S, OverviewWithPoisUI, OverviewWithPoisUI>.poi: PLens<S, S, PoiUI, PoiUI>
  get() = this + OverviewWithPoisUI.poi
public inline val <S> POptional<S, S, OverviewWithPoisUI, OverviewWithPoisUI>.poi: POptional<S, S, PoiUI, PoiUI>
  get() = this + OverviewWithPoisUI.poi
public inline val <S> PTraversal<S, S, OverviewWithPoisUI, OverviewWithPoisUI>.poi: PTraversal<S, S, PoiUI, PoiUI>
  get() = this + OverviewWithPoisUI.poi
