/*
 * Builds Arrow optics over the immutable PoiUI state: one lens per field that reads it and writes
 * back through the data class copy, so each set returns a new PoiUI with only that field changed.
 * Extension properties on lenses, optionals and traversals that focus a PoiUI append the matching
 * field lens with +, so a caller can reach a field from an enclosing state type in one path. Each
 * getter builds a new optic on every access.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import kotlinx.collections.immutable.ImmutableList

/**
 * Setting pois leaves filteredPois untouched, because the two lists are separate fields with
 * separate lenses, so replacing one does not refresh the other.
 */
val PoiUI.Companion.pois: PLens<PoiUI, PoiUI, ImmutableList<GeneralPoiMarkerUI>, ImmutableList<GeneralPoiMarkerUI>>
  get() = PLens(
    get = { poiUI -> poiUI.pois },
    set = { poiUI, value -> poiUI.copy(pois = value) },
  )

val PoiUI.Companion.userPois: PLens<PoiUI, PoiUI, ImmutableList<PersonalPoiMarkerUI>, ImmutableList<PersonalPoiMarkerUI>>
  get() = PLens(
    get = { poiUI -> poiUI.userPois },
    set = { poiUI, value -> poiUI.copy(userPois = value) },
  )

/**
 * The focus is nullable, so setting null stores null rather than skipping the write, since this is
 * a lens and not an optional.
 */
val PoiUI.Companion.userPreferredTravelType: PLens<PoiUI, PoiUI, TravelTypeUI?, TravelTypeUI?>
  get() = PLens(
    get = { poiUI -> poiUI.userPreferredTravelType },
    set = { poiUI, value -> poiUI.copy(userPreferredTravelType = value) },
  )

val PoiUI.Companion.filteredPois: PLens<PoiUI, PoiUI, ImmutableList<GeneralPoiMarkerUI>, ImmutableList<GeneralPoiMarkerUI>>
  get() = PLens(
    get = { poiUI -> poiUI.filteredPois },
    set = { poiUI, value -> poiUI.copy(filteredPois = value) },
  )

/**
 * selectedPoiTypes and poiTypes share a type but have independent lenses, and nothing here keeps
 * one list in step with the other.
 */
val PoiUI.Companion.selectedPoiTypes: PLens<PoiUI, PoiUI, ImmutableList<PoiGroup>, ImmutableList<PoiGroup>>
  get() = PLens(
    get = { poiUI -> poiUI.selectedPoiTypes },
    set = { poiUI, value -> poiUI.copy(selectedPoiTypes = value) },
  )

val PoiUI.Companion.poiTypes: PLens<PoiUI, PoiUI, ImmutableList<PoiGroup>, ImmutableList<PoiGroup>>
  get() = PLens(
    get = { poiUI -> poiUI.poiTypes },
    set = { poiUI, value -> poiUI.copy(poiTypes = value) },
  )

/**
 * Writing null through this lens stores null in selectedMarker and leaves every other field as it
 * was.
 */
val PoiUI.Companion.selectedMarker: PLens<PoiUI, PoiUI, PoiMarkerUI?, PoiMarkerUI?>
  get() = PLens(
    get = { poiUI -> poiUI.selectedMarker },
    set = { poiUI, value -> poiUI.copy(selectedMarker = value) },
  )

/**
 * A lens composed with a lens stays a lens: for an outer lens L that focuses a PoiUI, L.pois reads
 * L.get(s).pois, and set copies the PoiUI and then writes it back through L.
 */
val <S> PLens<S, S, PoiUI, PoiUI>.pois: PLens<S, S, ImmutableList<GeneralPoiMarkerUI>, ImmutableList<GeneralPoiMarkerUI>>
  get() = this + PoiUI.pois

/**
 * Composing with an optional keeps the result optional, so when the outer optional finds no PoiUI,
 * getOrNull gives null and set returns the source unchanged.
 */
val <S> POptional<S, S, PoiUI, PoiUI>.pois: POptional<S, S, ImmutableList<GeneralPoiMarkerUI>, ImmutableList<GeneralPoiMarkerUI>>
  get() = this + PoiUI.pois

/**
 * Through a traversal the field lens applies to each focused PoiUI, so modify on the result
 * rewrites pois in every one of them.
 */
val <S> PTraversal<S, S, PoiUI, PoiUI>.pois: PTraversal<S, S, ImmutableList<GeneralPoiMarkerUI>, ImmutableList<GeneralPoiMarkerUI>>
  get() = this + PoiUI.pois

val <S> PLens<S, S, PoiUI, PoiUI>.userPois: PLens<S, S, ImmutableList<PersonalPoiMarkerUI>, ImmutableList<PersonalPoiMarkerUI>>
  get() = this + PoiUI.userPois

val <S> POptional<S, S, PoiUI, PoiUI>.userPois: POptional<S, S, ImmutableList<PersonalPoiMarkerUI>, ImmutableList<PersonalPoiMarkerUI>>
  get() = this + PoiUI.userPois

val <S> PTraversal<S, S, PoiUI, PoiUI>.userPois: PTraversal<S, S, ImmutableList<PersonalPoiMarkerUI>, ImmutableList<PersonalPoiMarkerUI>>
  get() = this + PoiUI.userPois

val <S> PLens<S, S, PoiUI, PoiUI>.userPreferredTravelType: PLens<S, S, TravelTypeUI?, TravelTypeUI?>
  get() = this + PoiUI.userPreferredTravelType

/**
 * A null from getOrNull here can mean either that no PoiUI was found or that the PoiUI holds a
 * null userPreferredTravelType.
 */
val <S> POptional<S, S, PoiUI, PoiUI>.userPreferredTravelType: POptional<S, S, TravelTypeUI?, TravelTypeUI?>
  get() = this + PoiUI.userPreferredTravelType

val <S> PTraversal<S, S, PoiUI, PoiUI>.userPreferredTravelType: PTraversal<S, S, TravelTypeUI?, TravelTypeUI?>
  get() = this + PoiUI.userPreferredTravelType

val <S> PLens<S, S, PoiUI, PoiUI>.filteredPois: PLens<S, S, ImmutableList<GeneralPoiMarkerUI>, ImmutableList<GeneralPoiMarkerUI>>
  get() = this + PoiUI.filteredPois

val <S> POptional<S, S, PoiUI, PoiUI>.filteredPois: POptional<S, S, ImmutableList<GeneralPoiMarkerUI>, ImmutableList<GeneralPoiMarkerUI>>
  get() = this + PoiUI.filteredPois

val <S> PTraversal<S, S, PoiUI, PoiUI>.filteredPois: PTraversal<S, S, ImmutableList<GeneralPoiMarkerUI>, ImmutableList<GeneralPoiMarkerUI>>
  get() = this + PoiUI.filteredPois

val <S> PLens<S, S, PoiUI, PoiUI>.selectedPoiTypes: PLens<S, S, ImmutableList<PoiGroup>, ImmutableList<PoiGroup>>
  get() = this + PoiUI.selectedPoiTypes

val <S> POptional<S, S, PoiUI, PoiUI>.selectedPoiTypes: POptional<S, S, ImmutableList<PoiGroup>, ImmutableList<PoiGroup>>
  get() = this + PoiUI.selectedPoiTypes

val <S> PTraversal<S, S, PoiUI, PoiUI>.selectedPoiTypes: PTraversal<S, S, ImmutableList<PoiGroup>, ImmutableList<PoiGroup>>
  get() = this + PoiUI.selectedPoiTypes

val <S> PLens<S, S, PoiUI, PoiUI>.poiTypes: PLens<S, S, ImmutableList<PoiGroup>, ImmutableList<PoiGroup>>
  get() = this + PoiUI.poiTypes

val <S> POptional<S, S, PoiUI, PoiUI>.poiTypes: POptional<S, S, ImmutableList<PoiGroup>, ImmutableList<PoiGroup>>
  get() = this + PoiUI.poiTypes

val <S> PTraversal<S, S, PoiUI, PoiUI>.poiTypes: PTraversal<S, S, ImmutableList<PoiGroup>, ImmutableList<PoiGroup>>
  get() = this + PoiUI.poiTypes

val <S> PLens<S, S, PoiUI, PoiUI>.selectedMarker: PLens<S, S, PoiMarkerUI?, PoiMarkerUI?>
  get() = this + PoiUI.selectedMarker

val <S> POptional<S, S, PoiUI, PoiUI>.selectedMarker: POptional<S, S, PoiMarkerUI?, PoiMarkerUI?>
  get() = this + PoiUI.selectedMarker

val <S> PTraversal<S, S, PoiUI, PoiUI>.selectedMarker: PTraversal<S, S, PoiMarkerUI?, PoiMarkerUI?>
  get() = this + PoiUI.selectedMarker
