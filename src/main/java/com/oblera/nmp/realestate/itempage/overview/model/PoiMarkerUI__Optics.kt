package com.oblera.nmp.realestate.itempage.overview.model

import arrow.core.none
import arrow.core.some
import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PPrism
import arrow.optics.PTraversal
import arrow.optics.Prism
import com.google.android.gms.maps.model.LatLng

// -----------------------------------------------------------------------------------------------
// Immutable Data Types
// -----------------------------------------------------------------------------------------------

/**
 * PoiMarkerUI:
 * {
 *     id: String,
 *     location: LatLng,
 *     travel: TravelUI?,
 *     preferredDistanceType: TravelTypeUI?,
 *     poiType: PoiType
 * }
 */

// -----------------------------------------------------------------------------------------------
// Lenses    -> Product Types
// -----------------------------------------------------------------------------------------------
/**
 * Focus on 'id' field from 'PoiMarkerUI'.
 */
public inline val PoiMarkerUI.Companion.id: PLens<PoiMarkerUI, PoiMarkerUI, String, String> get() =
    PLens(
    get = { it.id },
    set = { it, id -> when(it) {
    is GeneralPoiMarkerUI -> it.copy(id = id)
    is PersonalPoiMarkerUI -> it.copy(id = id)
    } }
    )

/**
 * Focus on 'location' field from 'PoiMarkerUI'.
 */
public inline val PoiMarkerUI.Companion.location: PLens<PoiMarkerUI, PoiMarkerUI, LatLng, LatLng> get() =
    PLens(
    get = { it.location },
    set = { it, location -> when(it) {
    is GeneralPoiMarkerUI -> it.copy(location = location)
    is PersonalPoiMarkerUI -> it.copy(location = location)
    } }
    )

/**
 * Focus on 'travel' field from 'PoiMarkerUI'.
 */
public inline val PoiMarkerUI.Companion.travel: PLens<PoiMarkerUI, PoiMarkerUI, TravelUI?, TravelUI?> get() =
    PLens(
    get = { it.travel },
    set = { it, travel -> when(it) {
    is GeneralPoiMarkerUI -> it.copy(travel = travel)
    is PersonalPoiMarkerUI -> it.copy(travel = travel)
    } }
    )

/**
 * Focus on 'preferredDistanceType' field from 'PoiMarkerUI'.
 */
public inline val PoiMarkerUI.Companion.preferredDistanceType: PLens<PoiMarkerUI, PoiMarkerUI, TravelTypeUI?, TravelTypeUI?> get() =
    PLens(
    get = { it.preferredDistanceType },
    set = { it, preferredDistanceType -> when(it) {
    is GeneralPoiMarkerUI -> it.copy(preferredDistanceType = preferredDistanceType)
    is PersonalPoiMarkerUI -> it.copy(preferredDistanceType = preferredDistanceType)
    } }
    )

/**
 * Focus on 'poiType' field from 'PoiMarkerUI'.
 */
public inline val PoiMarkerUI.Companion.poiType: PLens<PoiMarkerUI, PoiMarkerUI, PoiType, PoiType> get() =
    PLens(
    get = { it.poiType },
    set = { it, poiType -> when(it) {
    is GeneralPoiMarkerUI -> it.copy(poiType = poiType)
    is PersonalPoiMarkerUI -> it.copy(poiType = poiType)
    } }
    )
// -----------------------------------------------------------------------------------------------
// Prism
// -----------------------------------------------------------------------------------------------
/**
 * Focus on [GeneralPoiMarkerUI] data type.
 */
public inline val PoiMarkerUI.Companion.generalPoiMarkerUI: PPrism<PoiMarkerUI, PoiMarkerUI, GeneralPoiMarkerUI, GeneralPoiMarkerUI> get() =
    Prism(
    getOption = { when (it) {
        is GeneralPoiMarkerUI -> it.some()
        else -> none()
    } },
    reverseGet = { it }
    )

/**
 * Focus on [PersonalPoiMarkerUI] data type.
 */
public inline val PoiMarkerUI.Companion.personalPoiMarkerUI: PPrism<PoiMarkerUI, PoiMarkerUI, PersonalPoiMarkerUI, PersonalPoiMarkerUI> get() =
    Prism(
    getOption = { when (it) {
        is PersonalPoiMarkerUI -> it.some()
        else -> none()
    } },
    reverseGet = { it }
    )

/**
 * Compose this [POptional] with [generalPoiMarkerUI] to get down to a certain [GeneralPoiMarkerUI].
 */
public inline val <S> POptional<S, S, PoiMarkerUI, PoiMarkerUI>.generalPoiMarkerUI: POptional<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI> get() = this + PoiMarkerUI.generalPoiMarkerUI

/**
 * Compose this [PPrism] with [generalPoiMarkerUI] to get down to a certain [GeneralPoiMarkerUI].
 */
public inline val <S> PPrism<S, S, PoiMarkerUI, PoiMarkerUI>.generalPoiMarkerUI: PPrism<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI> get() = this + PoiMarkerUI.generalPoiMarkerUI

/**
 * Compose this [PTraversal] with [generalPoiMarkerUI] to get down to a certain [GeneralPoiMarkerUI].
 */
public inline val <S> PTraversal<S, S, PoiMarkerUI, PoiMarkerUI>.generalPoiMarkerUI: PTraversal<S, S, GeneralPoiMarkerUI, GeneralPoiMarkerUI> get() = this + PoiMarkerUI.generalPoiMarkerUI

/**
 * Compose this [POptional] with [personalPoiMarkerUI] to get down to a certain [PersonalPoiMarkerUI].
 */
public inline val <S> POptional<S, S, PoiMarkerUI, PoiMarkerUI>.personalPoiMarkerUI: POptional<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI> get() = this + PoiMarkerUI.personalPoiMarkerUI

/**
 * Compose this [PPrism] with [personalPoiMarkerUI] to get down to a certain [PersonalPoiMarkerUI].
 */
public inline val <S> PPrism<S, S, PoiMarkerUI, PoiMarkerUI>.personalPoiMarkerUI: PPrism<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI> get() = this + PoiMarkerUI.personalPoiMarkerUI

/**
 * Compose this [PTraversal] with [personalPoiMarkerUI] to get down to a certain [PersonalPoiMarkerUI].
 */
public inline val <S> PTraversal<S, S, PoiMarkerUI, PoiMarkerUI>.personalPoiMarkerUI: PTraversal<S, S, PersonalPoiMarkerUI, PersonalPoiMarkerUI> get() = this + PoiMarkerUI.personalPoiMarkerUI
