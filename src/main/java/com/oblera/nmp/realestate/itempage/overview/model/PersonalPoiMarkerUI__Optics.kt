/*
 * Provides Arrow optics for reading and replacing single fields of PersonalPoiMarkerUI without
 * mutating it. Each companion-level PLens pairs a getter with a setter that returns a copy with
 * one field changed. The later extensions lift those lenses onto any PLens, POptional or
 * PTraversal already focused on a marker. They compose with the plus operator, so a path from an
 * outer state S reaches one marker field. Every getter builds a fresh optic on each access, and
 * the optics share no state.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal
import com.google.android.gms.maps.model.LatLng
import kotlinx.collections.immutable.ImmutableList

/**
 * Worked example: id.set(marker, "a1") returns marker.copy(id = "a1"), and get on that result
 * yields "a1"; copy carries every other field over unchanged.
 */
public val PersonalPoiMarkerUI.Companion.id: PLens<PersonalPoiMarkerUI, PersonalPoiMarkerUI, String, String>
  get() = PLens(
    get = {
      it.id
    },
    set = { it,
      id ->
      it.copy(id = id)
    }
  )

/**
 * Replaces the whole LatLng at once; there is no separate lens here for latitude or longitude.
 */
public val PersonalPoiMarkerUI.Companion.location: PLens<PersonalPoiMarkerUI, PersonalPoiMarkerUI,
    LatLng, LatLng>
  get() = PLens(
    get = {
      it.location
    },
    set = { it,
      location ->
      it.copy(location = location)
    }
  )

/**
 * The focus is nullable, so get can return null and set accepts null to clear the field; unlike an
 * optional, this lens always has a focus, even when that focus is null.
 */
public val PersonalPoiMarkerUI.Companion.preferredDistanceType: PLens<PersonalPoiMarkerUI,
    PersonalPoiMarkerUI, TravelTypeUI?, TravelTypeUI?>
  get() = PLens(
    get = {
      it.preferredDistanceType
    },
    set = { it,
      preferredDistanceType ->
      it.copy(preferredDistanceType = preferredDistanceType)
    }
  )

public val PersonalPoiMarkerUI.Companion.poiType: PLens<PersonalPoiMarkerUI, PersonalPoiMarkerUI,
    PoiType, PoiType>
  get() = PLens(
    get = {
      it.poiType
    },
    set = { it,
      poiType ->
      it.copy(poiType = poiType)
    }
  )

public val PersonalPoiMarkerUI.Companion.label: PLens<PersonalPoiMarkerUI, PersonalPoiMarkerUI,
    String, String>
  get() = PLens(
    get = {
      it.label
    },
    set = { it,
      label ->
      it.copy(label = label)
    }
  )

public val PersonalPoiMarkerUI.Companion.alias: PLens<PersonalPoiMarkerUI, PersonalPoiMarkerUI,
    String, String>
  get() = PLens(
    get = {
      it.alias
    },
    set = { it,
      alias ->
      it.copy(alias = alias)
    }
  )

/**
 * Like preferredDistanceType, this focus is nullable: a marker without travel data reads as null,
 * and setting null stores null rather than keeping the old value.
 */
public val PersonalPoiMarkerUI.Companion.travel: PLens<PersonalPoiMarkerUI, PersonalPoiMarkerUI,
    TravelUI?, TravelUI?>
  get() = PLens(
    get = {
      it.travel
    },
    set = { it,
      travel ->
      it.copy(travel = travel)
    }
  )

/**
 * Swaps the entire ImmutableList; changing one entry means building a new list from the current
 * one and setting that.
 */
public val PersonalPoiMarkerUI.Companion.travelTypes: PLens<PersonalPoiMarkerUI,
    PersonalPoiMarkerUI, ImmutableList<TravelTypeUI>, ImmutableList<TravelTypeUI>>
  get() = PLens(
    get = {
      it.travelTypes
    },
    set = { it,
      travelTypes ->
      it.copy(travelTypes = travelTypes)
    }
  )

/**
 * Lens plus lens stays a lens: get reads the marker out of S and then its id, and set rebuilds the
 * marker with the new id and writes it back into S.
 */
public val <S> PLens<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.id: PLens<S, S, String, String>
  get() = this + PersonalPoiMarkerUI.id

/**
 * Composing with an optional keeps the result optional: when the outer optional finds no marker in
 * S, the id cannot be read and set returns S unchanged.
 */
public val <S> POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.id: POptional<S, S,
    String, String>
  get() = this + PersonalPoiMarkerUI.id

/**
 * Composing with a traversal makes modify rewrite the id of every marker the traversal reaches and
 * return S with all of them rebuilt; an empty traversal leaves S as it was.
 */
public val <S> PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.id: PTraversal<S, S,
    String, String>
  get() = this + PersonalPoiMarkerUI.id

public val <S> PLens<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.location: PLens<S, S, LatLng,
    LatLng>
  get() = this + PersonalPoiMarkerUI.location

public val <S> POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.location: POptional<S, S,
    LatLng, LatLng>
  get() = this + PersonalPoiMarkerUI.location

public val <S> PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.location: PTraversal<S, S,
    LatLng, LatLng>
  get() = this + PersonalPoiMarkerUI.location

public val <S> PLens<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.preferredDistanceType: PLens<S,
    S, TravelTypeUI?, TravelTypeUI?>
  get() = this + PersonalPoiMarkerUI.preferredDistanceType

public val <S> POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.preferredDistanceType:
    POptional<S, S, TravelTypeUI?, TravelTypeUI?>
  get() = this + PersonalPoiMarkerUI.preferredDistanceType

public val <S> PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.preferredDistanceType:
    PTraversal<S, S, TravelTypeUI?, TravelTypeUI?>
  get() = this + PersonalPoiMarkerUI.preferredDistanceType

public val <S> PLens<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.poiType: PLens<S, S, PoiType,
    PoiType>
  get() = this + PersonalPoiMarkerUI.poiType

public val <S> POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.poiType: POptional<S, S,
    PoiType, PoiType>
  get() = this + PersonalPoiMarkerUI.poiType

public val <S> PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.poiType: PTraversal<S, S,
    PoiType, PoiType>
  get() = this + PersonalPoiMarkerUI.poiType

public val <S> PLens<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.label: PLens<S, S, String,
    String>
  get() = this + PersonalPoiMarkerUI.label

public val <S> POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.label: POptional<S, S,
    String, String>
  get() = this + PersonalPoiMarkerUI.label

public val <S> PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.label: PTraversal<S, S,
    String, String>
  get() = this + PersonalPoiMarkerUI.label

public val <S> PLens<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.alias: PLens<S, S, String,
    String>
  get() = this + PersonalPoiMarkerUI.alias

public val <S> POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.alias: POptional<S, S,
    String, String>
  get() = this + PersonalPoiMarkerUI.alias

public val <S> PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.alias: PTraversal<S, S,
    String, String>
  get() = this + PersonalPoiMarkerUI.alias

/**
 * The nullable focus survives composition, so reaching travel through an outer lens still yields
 * TravelUI? and does not skip markers whose travel is null.
 */
public val <S> PLens<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.travel: PLens<S, S, TravelUI?,
    TravelUI?>
  get() = this + PersonalPoiMarkerUI.travel

public val <S> POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.travel: POptional<S, S,
    TravelUI?, TravelUI?>
  get() = this + PersonalPoiMarkerUI.travel

public val <S> PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.travel: PTraversal<S, S,
    TravelUI?, TravelUI?>
  get() = this + PersonalPoiMarkerUI.travel

public val <S> PLens<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.travelTypes: PLens<S, S,
    ImmutableList<TravelTypeUI>, ImmutableList<TravelTypeUI>>
  get() = this + PersonalPoiMarkerUI.travelTypes

public val <S> POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.travelTypes:
    POptional<S, S, ImmutableList<TravelTypeUI>, ImmutableList<TravelTypeUI>>
  get() = this + PersonalPoiMarkerUI.travelTypes

/**
 * Each of the eight fields gets the same three lifts, one per outer optic kind, and each lift
 * delegates to the matching companion lens defined above.
 */
public val <S> PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI>.travelTypes:
    PTraversal<S, S, ImmutableList<TravelTypeUI>, ImmutableList<TravelTypeUI>>
  get() = this + PersonalPoiMarkerUI.travelTypes
