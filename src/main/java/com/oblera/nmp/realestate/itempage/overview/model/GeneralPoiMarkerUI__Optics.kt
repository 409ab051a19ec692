/*
 * Builds Arrow optics for every property of GeneralPoiMarkerUI, so nested screen state can be read
 * or rebuilt along a composed path instead of chained copy calls. Each property gets one base lens
 * on the companion object, which reads the field and writes it through the data class copy,
 * returning a new marker with all other fields unchanged. Three extension properties then append
 * that base lens with + to an existing lens, optional or traversal whose focus is a marker, and
 * the result keeps the outer optic's kind. For example, a traversal over a list of markers
 * followed by .location sets or modifies the location of every marker in one call.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup

val GeneralPoiMarkerUI.Companion.id: PLens<GeneralPoiMarkerUI, GeneralPoiMarkerUI, String, String>
	/**
	 * The getter is inline and builds a new PLens on each access, so no lens instance is cached or
	 * shared between callers.
	 */
	inline get() = PLens(
		get = { it.id },
		set = { it, id -> it.copy(id = id) }
	)

/**
 * The result is still a lens from S: a read goes S to marker to id, and a set rebuilds the marker
 * and then S around the new id.
 */
val <S> PLens<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.id: PLens<S, S, String, String>
	inline get() = this + GeneralPoiMarkerUI.id

/**
 * A lens appended to an optional gives an optional. If the outer optional finds no marker, a read
 * yields nothing and a set returns S unchanged.
 */
val <S> POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.id: POptional<S, S, String, String>
	inline get() = this + GeneralPoiMarkerUI.id

/**
 * Appending to a traversal focuses the id of every marker the traversal reaches, so modify runs
 * once per marker.
 */
val <S> PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.id: PTraversal<S, S, String, String>
	inline get() = this + GeneralPoiMarkerUI.id

/**
 * The focus type is nullable, so this lens always matches. A null name reads as null, and setting
 * null clears the name rather than skipping the marker.
 */
val GeneralPoiMarkerUI.Companion.name: PLens<GeneralPoiMarkerUI, GeneralPoiMarkerUI, String?, String?>
	inline get() = PLens(
		get = { it.name },
		set = { it, name -> it.copy(name = name) }
	)

val <S> PLens<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.name: PLens<S, S, String?, String?>
	inline get() = this + GeneralPoiMarkerUI.name

val <S> POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.name: POptional<S, S, String?, String?>
	inline get() = this + GeneralPoiMarkerUI.name

val <S> PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.name: PTraversal<S, S, String?, String?>
	inline get() = this + GeneralPoiMarkerUI.name

/**
 * The poiType value is non-null, so set always needs a concrete PoiType.
 */
val GeneralPoiMarkerUI.Companion.poiType: PLens<GeneralPoiMarkerUI, GeneralPoiMarkerUI, PoiType, PoiType>
	inline get() = PLens(
		get = { it.poiType },
		set = { it, poiType -> it.copy(poiType = poiType) }
	)

val <S> PLens<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.poiType: PLens<S, S, PoiType, PoiType>
	inline get() = this + GeneralPoiMarkerUI.poiType

val <S> POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.poiType: POptional<S, S, PoiType, PoiType>
	inline get() = this + GeneralPoiMarkerUI.poiType

val <S> PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.poiType: PTraversal<S, S, PoiType, PoiType>
	inline get() = this + GeneralPoiMarkerUI.poiType

/**
 * Set with null removes the attributes from the copy. A lens appended after this one has to handle
 * a nullable AttributesUI.
 */
val GeneralPoiMarkerUI.Companion.attributes: PLens<GeneralPoiMarkerUI, GeneralPoiMarkerUI, AttributesUI?, AttributesUI?>
	inline get() = PLens(
		get = { it.attributes },
		set = { it, attributes -> it.copy(attributes = attributes) }
	)

val <S> PLens<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.attributes: PLens<S, S, AttributesUI?, AttributesUI?>
	inline get() = this + GeneralPoiMarkerUI.attributes

val <S> POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.attributes: POptional<S, S, AttributesUI?, AttributesUI?>
	inline get() = this + GeneralPoiMarkerUI.attributes

val <S> PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.attributes: PTraversal<S, S, AttributesUI?, AttributesUI?>
	inline get() = this + GeneralPoiMarkerUI.attributes

/**
 * Set replaces the whole LatLng value, so latitude and longitude always change together.
 */
val GeneralPoiMarkerUI.Companion.location: PLens<GeneralPoiMarkerUI, GeneralPoiMarkerUI, LatLng, LatLng>
	inline get() = PLens(
		get = { it.location },
		set = { it, location -> it.copy(location = location) }
	)

val <S> PLens<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.location: PLens<S, S, LatLng, LatLng>
	inline get() = this + GeneralPoiMarkerUI.location

val <S> POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.location: POptional<S, S, LatLng, LatLng>
	inline get() = this + GeneralPoiMarkerUI.location

val <S> PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.location: PTraversal<S, S, LatLng, LatLng>
	inline get() = this + GeneralPoiMarkerUI.location

/**
 * The focus is nullable, like name, attributes, group and travel, so null is both a readable value
 * and a valid value to set.
 */
val GeneralPoiMarkerUI.Companion.preferredDistanceType: PLens<GeneralPoiMarkerUI, GeneralPoiMarkerUI, TravelTypeUI?, TravelTypeUI?>
	inline get() = PLens(
		get = { it.preferredDistanceType },
		set = { it, preferredDistanceType -> it.copy(preferredDistanceType = preferredDistanceType) }
	)

val <S> PLens<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.preferredDistanceType: PLens<S, S, TravelTypeUI?, TravelTypeUI?>
	inline get() = this + GeneralPoiMarkerUI.preferredDistanceType

val <S> POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.preferredDistanceType: POptional<S, S, TravelTypeUI?, TravelTypeUI?>
	inline get() = this + GeneralPoiMarkerUI.preferredDistanceType

val <S> PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.preferredDistanceType: PTraversal<S, S, TravelTypeUI?, TravelTypeUI?>
	inline get() = this + GeneralPoiMarkerUI.preferredDistanceType

val GeneralPoiMarkerUI.Companion.group: PLens<GeneralPoiMarkerUI, GeneralPoiMarkerUI, PoiGroup?, PoiGroup?>
	inline get() = PLens(
		get = { it.group },
		set = { it, group -> it.copy(group = group) }
	)

val <S> PLens<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.group: PLens<S, S, PoiGroup?, PoiGroup?>
	inline get() = this + GeneralPoiMarkerUI.group

val <S> POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.group: POptional<S, S, PoiGroup?, PoiGroup?>
	inline get() = this + GeneralPoiMarkerUI.group

val <S> PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.group: PTraversal<S, S, PoiGroup?, PoiGroup?>
	inline get() = this + GeneralPoiMarkerUI.group

/**
 * The travel lens is written like the others: read the field, then set it through copy.
 */
val GeneralPoiMarkerUI.Companion.travel: PLens<GeneralPoiMarkerUI, GeneralPoiMarkerUI, TravelUI?, TravelUI?>
	inline get() = PLens(
		get = { it.travel },
		set = { it, travel -> it.copy(travel = travel) }
	)

val <S> PLens<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.travel: PLens<S, S, TravelUI?, TravelUI?>
	inline get() = this + GeneralPoiMarkerUI.travel

val <S> POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.travel: POptional<S, S, TravelUI?, TravelUI?>
	inline get() = this + GeneralPoiMarkerUI.travel

/**
 * For a traversal over three markers, set(source, null) returns a source in which all three
 * markers have no travel value.
 */
val <S> PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI>.travel: PTraversal<S, S, TravelUI?, TravelUI?>
	inline get() = this + GeneralPoiMarkerUI.travel
