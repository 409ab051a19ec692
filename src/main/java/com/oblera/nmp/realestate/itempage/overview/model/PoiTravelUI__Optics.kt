/*
 * Provides Arrow optics for PoiTravelUI. Three lenses read and replace its duration, distance and
 * path. Extension properties compose each of these lenses onto an existing lens, optional or
 * traversal whose focus is a PoiTravelUI. Setting goes through data-class copy, so a new instance
 * is returned, the source object is not mutated, and the other fields carry over.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal

import com.google.android.gms.maps.model.LatLng

import kotlinx.collections.immutable.ImmutableList

/**
 * Each access builds a new lens. Set passes null straight into copy, so setting null clears the
 * duration rather than being skipped.
 */
val PoiTravelUI.Companion.duration: PLens<PoiTravelUI, PoiTravelUI, Int?, Int?>
  get() = PLens(
    get = { poiTravelUI -> poiTravelUI.duration },
    set = { poiTravelUI, duration -> poiTravelUI.copy(duration = duration) }
    )

val PoiTravelUI.Companion.distance: PLens<PoiTravelUI, PoiTravelUI, Int?, Int?>
  get() = PLens(
    get = { poiTravelUI -> poiTravelUI.distance },
    set = { poiTravelUI, distance -> poiTravelUI.copy(distance = distance) }
    )

val PoiTravelUI.Companion.path: PLens<PoiTravelUI, PoiTravelUI, ImmutableList<LatLng>?, ImmutableList<LatLng>?>
  get() = PLens(
    get = { poiTravelUI -> poiTravelUI.path },
    set = { poiTravelUI, path -> poiTravelUI.copy(path = path) }
    )

/**
 * Composing with + keeps the weaker optic kind. A lens stays a lens, and an optional stays
 * optional, yielding nothing when the outer focus is absent. A traversal updates the duration of
 * every PoiTravelUI it reaches.
 */
val <S> PLens<S, S, PoiTravelUI, PoiTravelUI>.duration: PLens<S, S, Int?, Int?>
  get() = this + PoiTravelUI.duration

val <S> POptional<S, S, PoiTravelUI, PoiTravelUI>.duration: POptional<S, S, Int?, Int?>
  get() = this + PoiTravelUI.duration

val <S> PTraversal<S, S, PoiTravelUI, PoiTravelUI>.duration: PTraversal<S, S, Int?, Int?>
  get() = this + PoiTravelUI.duration

val <S> PLens<S, S, PoiTravelUI, PoiTravelUI>.distance: PLens<S, S, Int?, Int?>
  get() = this + PoiTravelUI.distance

val <S> POptional<S, S, PoiTravelUI, PoiTravelUI>.distance: POptional<S, S, Int?, Int?>
  get() = this + PoiTravelUI.distance

val <S> PTraversal<S, S, PoiTravelUI, PoiTravelUI>.distance: PTraversal<S, S, Int?, Int?>
  get() = this + PoiTravelUI.distance

val <S> PLens<S, S, PoiTravelUI, PoiTravelUI>.path: PLens<S, S, ImmutableList<LatLng>?, ImmutableList<LatLng>?>
  get() = this + PoiTravelUI.path

val <S> POptional<S, S, PoiTravelUI, PoiTravelUI>.path: POptional<S, S, ImmutableList<LatLng>?, ImmutableList<LatLng>?>
  get() = this + PoiTravelUI.path

val <S> PTraversal<S, S, PoiTravelUI, PoiTravelUI>.path: PTraversal<S, S, ImmutableList<LatLng>?, ImmutableList<LatLng>?>
  get() = this + PoiTravelUI.path
