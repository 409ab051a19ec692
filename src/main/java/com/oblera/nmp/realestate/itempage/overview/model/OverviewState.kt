/*
 * Models the overview screen as Loading, Error or Success, and maps PoiDto and RouteUserPoiDto
 * records into general and personal marker UI models. Each travel mode's encoded polyline is
 * decoded into a list of LatLng points during mapping. The update functions return new states by
 * setting fields through Arrow optic chains: each chain runs from OverviewState through the
 * Success value and the OverviewWithPoisUI variant down to its poi data. When a step does not
 * match, such as a UI without POIs, the state comes back unchanged. updatePoiRoutes merges fetched
 * user-POI routes, adding transit data to the user POI list and to the selected personal marker.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import arrow.core.Either
import arrow.core.right
import arrow.optics.POptional
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.oblera.nmp.realestate.itempage.overview.ui.PoiGroup
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.realestate.neighborhoodprofile.PoiDto
import no.fenrivex.realestate.neighborhoodprofile.RouteUserPoiDto
import no.fenrivex.realestate.neighborhoodprofile.RouteUserPoisDto

@Immutable
sealed interface OverviewState {

    @Immutable
    data class Success(val value: OverviewUI) : OverviewState {
        /**
         * Empty companion that the OverviewState.Success.value lens is declared on.
         */
        companion object
    }

    @Immutable
    data class Error(val error: Throwable) : OverviewState

    @Immutable
    data object Loading : OverviewState

    companion object
}

/**
 * Returns the Success itself, and null for Error and Loading. Adding a new case stops this
 * compiling until it is handled.
 */
public val OverviewState.successOrNull: OverviewState.Success?
    get() = when (this) {
        is OverviewState.Error -> null
        is OverviewState.Loading -> null
        is OverviewState.Success -> this
    }

/**
 * Builds an Android geo URI that both centres on the point and queries it. For example, latitude
 * 59.9 and longitude 10.7 give geo:59.9,10.7?q=59.9,10.7.
 */
public inline val OverviewLocation.geoLocation: String
    get() = "geo:${position.latitude},${position.longitude}?q=${position.latitude},${position.longitude}"

/**
 * Null only when both parts are missing. Street S with place P gives "S, P", and either part alone
 * is returned as is.
 */
public inline val OverviewLocation.address: String?
    get() {
        if (streetAddress == null && postalCodeAndPlace == null) {
            return null
        }
        val result =
            buildString {
                streetAddress?.also { street -> append(street).append(if (postalCodeAndPlace != null) ", " else "") }
                postalCodeAndPlace?.also { postalCodeAndPlace -> append(postalCodeAndPlace) }
            }

        return result
    }

/**
 * Returns null, dropping the POI, in three cases: the type id is missing or not resolved, the
 * location is absent or not a two-element array, or id is null. These checks run in that order,
 * before any other field is built.
 */
public fun PoiDto.mapToUI(): GeneralPoiMarkerUI? {
    val type = poiTypeId?.let { id -> PoiType.fromId(id.toInt()) } ?: return null
    val lng = mapLocation(this) ?: return null
    return GeneralPoiMarkerUI(
        id = id ?: return null,
        name = name,
        poiType = type,
        attributes =
            attributes?.let {
                // Attributes are copied field by field. Tags whose AttrTagUI.map yields null are
                // dropped by mapNotNull.
                AttributesUI(
                    address = it.address,
                    amount = it.amount,
                    description = it.description,
                    routes = it.routes,
                    supplierId = it.supplierId,
                    tags = it.tags?.mapNotNull(AttrTagUI::map),
                    levels = it.levels,
                    classes = it.classes,
                    capacity = it.capacity,
                    facilityTypes = it.facilityTypes,
                    franchise = it.franchise,
                    trail =
                        it.trail?.let { trail ->
                            TrailUI(
                                length = trail.length,
                                elevationGain = trail.elevationGain,
                                elevationLoss = trail.elevationLoss
                            )
                        }
                )
            },
        preferredDistanceType = TravelTypeUI.map(preferredDistanceType),
        group = PoiGroup.map(type),
        travel =
            TravelUI(
                walk =
                    travel?.walk?.let {
                        // Each mode keeps its duration and distance even without a path. A present
                        // path is an encoded polyline that PolyUtil.decode turns into a list of
                        // LatLng points.
                        PoiTravelUI(
                            duration = it.duration,
                            distance = it.distance,
                            path = it.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )
                    },
                drive =
                    travel?.drive?.let {
                        PoiTravelUI(
                            duration = it.duration,
                            distance = it.distance,
                            path = it.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )
                    },
                air =
                    travel?.air?.let {
                        PoiTravelUI(
                            duration = it.duration,
                            distance = it.distance,
                            path = it.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )
                    },
                transit =
                    travel?.transit?.path?.let {
                        // Unlike the other modes, transit is kept only when it carries a path, so
                        // a transit entry with duration and distance but no path maps to null. The
                        // inner let re-reads travel.transit under a lambda name that shadows the
                        // outer travel.
                        travel?.transit?.let { travel ->
                            PoiTravelUI(
                                duration = travel.duration,
                                distance = travel.distance,
                                path =
                                    travel.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                            )
                        }
                    },
                bike =
                    travel?.bike?.let {
                        PoiTravelUI(
                            duration = it.duration,
                            distance = it.distance,
                            path = it.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )
                    }
            ),
        location = lng
    )
}

/**
 * Always yields a marker. userPoiId is turned into the string id that updateUserPois and
 * updateSelectedPoi later compare against userPoiId.toString().
 */
public inline fun RouteUserPoiDto.mapToUI(): PersonalPoiMarkerUI {
    // Lists only the modes whose route has a path, in the fixed order drive, transit, walk, air,
    // bike. For example, walk and drive paths give [DRIVE, WALK].
    val travelTypes =
        listOfNotNull(
            TravelTypeUI.DRIVE.takeIf { travel?.drive?.path != null },
            TravelTypeUI.TRANSIT.takeIf { travel?.transit?.path != null },
            TravelTypeUI.WALK.takeIf { travel?.walk?.path != null },
            TravelTypeUI.AIR.takeIf { travel?.air?.path != null },
            TravelTypeUI.BIKE.takeIf { travel?.bike?.path != null }
        ).toImmutableList()

    // The location comes straight from the latitude and longitude fields, unlike PoiDto, which
    // needs mapLocation.
    return PersonalPoiMarkerUI(
        id = userPoiId.toString(),
        location = LatLng(latitude, longitude),
        preferredDistanceType = TravelTypeUI.map(bestMode),
        label = label,
        alias = alias,
        travel =
            TravelUI(
                walk =
                    travel?.walk?.let {
                        PoiTravelUI(
                            duration = it.duration,
                            distance = it.distance,
                            path = it.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )
                    },
                drive =
                    travel?.drive?.let {
                        PoiTravelUI(
                            duration = it.duration,
                            distance = it.distance,
                            path = it.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )
                    },
                air =
                    travel?.air?.let {
                        PoiTravelUI(
                            duration = it.duration,
                            distance = it.distance,
                            path = it.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )
                    },
                transit =
                    travel?.transit?.path?.let {
                        // Same path-gated transit mapping as in PoiDto.mapToUI.
                        travel?.transit?.let { travel ->
                            PoiTravelUI(
                                duration = travel.duration,
                                distance = travel.distance,
                                path =
                                    travel.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                            )
                        }
                    },
                bike =
                    travel?.bike?.let {
                        PoiTravelUI(
                            duration = it.duration,
                            distance = it.distance,
                            path = it.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )
                    }
            ),
        travelTypes = travelTypes
    )
}

// Location is given as [longitude, latitude]
private fun mapLocation(poi: PoiDto): LatLng? {
    // [10.7, 59.9] becomes LatLng(59.9, 10.7). A null list, or one of any size other than two,
    // gives null.
    return poi.location?.takeIf { it.size == 2 }?.let { LatLng(it[1], it[0]) }
}

/**
 * Always returns a Success, whatever state it started from, because it works on the OverviewUI
 * alone. The overview lens handles both OverviewUI variants, so the tab is set with or without
 * POIs.
 */
public fun OverviewUI.updateTab(tab: Tab): OverviewState.Success {
    return OverviewState.Success(
        OverviewUI.overview.tab.set(
            this,
            tab
        )
    )
}

/**
 * Sets the preferred travel type along the optic path. When the UI is an OverviewWithoutPoisUI,
 * the prism step does not match and the state is returned unchanged.
 */
public fun OverviewState.updatePreferredTravelType(travelType: TravelTypeUI?): OverviewState {
    return OverviewState.success
        .value
        .overviewWithPoisUI
        .poi
        .userPreferredTravelType
        .set(
            this,
            travelType
        )
}

/**
 * Same optic path as updatePreferredTravelType, ending at selectedMarker. Passing null stores null
 * there, and a UI without POIs is returned unchanged.
 */
public fun OverviewState.updateSelectedMarker(selectedPoi: PoiMarkerUI?): OverviewState {
    return OverviewState.success
        .value
        .overviewWithPoisUI
        .poi
        .selectedMarker
        .set(
            this,
            selectedPoi
        )
}

/**
 * The selected marker is a separate value from its entry in userPois, so both are updated: first
 * the list, then the selected marker.
 */
public fun OverviewState.Success.updatePoiRoutes(
    selectedPoi: PersonalPoiMarkerUI,
    poiRoutes: RouteUserPoisDto
): OverviewState.Success {
    return this
        .updateUserPois(poiRoutes)
        .updateSelectedPoi(
            selectedPoi = selectedPoi,
            poiRoutes = poiRoutes
        )
}

@Suppress("NestedBlockDepth")
private fun OverviewState.Success.updateSelectedPoi(
    selectedPoi: PersonalPoiMarkerUI,
    poiRoutes: RouteUserPoisDto
): OverviewState.Success {
    // Optional from a Success to the selected marker. It matches only when the UI has POIs, a
    // marker is selected (nullOpt) and it matches PoiMarkerUI.personalPoiMarkerUI; otherwise the
    // modifications below leave the state as is.
    val selectedMarker =
        OverviewState.Success.value
            .overviewWithPoisUI
            .poi
            .selectedMarker
            .compose(nullOpt())
            .compose(PoiMarkerUI.personalPoiMarkerUI)
    val travelTypes = selectedMarker.travelTypes
    val selectedTravel = selectedMarker.travel

    var wip = this
    // Matches the route by comparing the stringified userPoiId with the marker id. The first match
    // wins, and with no match neither step below runs.
    val poiRoute = poiRoutes.userPois.firstOrNull { it.userPoiId.toString() == selectedPoi.id }

    // The new type list is the passed selectedPoi's travelTypes with TRANSIT added at the end,
    // replacing the list the marker held.
    if (poiRoute?.travel?.transit != null) {
        wip = travelTypes.modify(
            wip,
            {
                (selectedPoi.travelTypes.toList() + listOf(TravelTypeUI.TRANSIT))
                    .toImmutableList()
            }
        )
            ?: wip
    }
    val transit = poiRoute?.travel?.transit
    if (transit != null) {
        // Transit travel is replaced even when the marker already has one. A marker whose travel
        // is null keeps null, since copy runs only on a non-null value.
        wip = selectedTravel.modify(
            wip,
            {
                it?.copy(
                    transit = PoiTravelUI(
                        transit.duration,
                        transit.distance,
                        transit.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                    )
                )
            }
        )
            ?: wip
    }
    return wip
}

/**
 * Adds transit data to each user POI that lacks it and has a transit entry in the fetched routes.
 * All other POIs are kept as they are.
 */
private fun OverviewState.Success.updateUserPois(poiRoutes: RouteUserPoisDto): OverviewState.Success {
    return OverviewState.Success.value
        .overviewWithPoisUI
        .poi
        .userPois
        .modify(
            this
        ) { userPois ->
            userPois.map { poi ->
                val route = poiRoutes.userPois.firstOrNull { it.userPoiId.toString() == poi.id }
                val transit = route?.travel?.transit
                // A POI whose travel is null also passes this check. It gains TRANSIT in
                // travelTypes while travel itself stays null, because copy is only called on a
                // non-null value.
                if (poi.travel?.transit == null && transit != null) {
                    val travelTypes =
                        (poi.travelTypes.toList() + listOf(TravelTypeUI.TRANSIT))
                    val travel =
                        PoiTravelUI(
                            transit.duration,
                            transit.distance,
                            transit.path?.let { path -> PolyUtil.decode(path).toImmutableList() }
                        )

                    poi.copy(travel = poi.travel?.copy(transit = travel), travelTypes = travelTypes.toImmutableList())
                } else {
                    poi
                }
            }.toImmutableList()
        }
}

// Focuses on the value only when it is not null
public fun <A> nullOpt(): POptional<A?, A?, A, A> {
    // Getting from null returns Left(null), so modify and set leave a null source untouched. The
    // setter ignores the old value and returns the new one.
    return POptional(
        { it?.right() ?: Either.Left(null) },
        { _, value -> value }
    )
}
