/*
 * Renders the property overview map with Google Maps Compose, drawing its own tiles from
 * FinnTileFetcher over an empty Google base map. Map picks the layout with pois or the one without
 * from the success state. Each layout keeps the map type, the dialog flag, the camera and the
 * home-info flag in remembered local state, and passes them into FinnMap, which builds the tile
 * overlay and hosts the markers. In the pois layout, a selected marker changes three things: the
 * camera fit now covers home, the marker and its travel path; the top filter shows travel types
 * for personal markers; and a marker info card appears unless the home info card is open.
 * getTravelPath picks the route by the user's travel type, falling back to the marker's own.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.TileOverlay
import com.google.maps.android.compose.TileOverlayState
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.map.FinnMapTypeSelectorDialog
import com.oblera.nmp.realestate.itempage.overview.model.GeneralPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.OverviewState
import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithoutPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.PersonalPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiTravelUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.itempage.overview.model.PoiUI
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.realestate.itempage.overview.model.TravelUI
import com.oblera.nmp.warp.components.ext.shadowSmall
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.map.FinnTileFetcher
import no.fenrivex.map.MapType
import theme.FinnTheme

/**
 * Shows only the home marker, the map-type button and an optional home info card. The camera
 * starts on the home at zoom 15 and is never refitted afterwards.
 */
@Composable
fun MapWithoutPois(
    map: OverviewMap,
    location: OverviewLocation,
    state: TileOverlayState,
    onDirections: (OverviewLocation) -> Unit,
) {
    val homeMarkerState: MarkerState = rememberMarkerState(position = location.position)
    // Held with remember, not saved, so the choice goes back to FINN_DEFAULT whenever this
    // composable leaves the composition.
    var selectedMapType by remember { mutableStateOf(MapType.FINN_DEFAULT) }

    Box(modifier = Modifier.fillMaxSize()) {
        var showMapTypeModal by remember { mutableStateOf(false) }

        // onSelectMapType already switches the map while the dialog is open, and onCancel only
        // closes it. A type tapped before cancelling therefore stays applied.
        if (showMapTypeModal) {
            FinnTheme {
                FinnMapTypeSelectorDialog(
                    mapTypes = listOf(
                        MapType.FINN_DEFAULT,
                        MapType.FINN_HYBRID
                    ),
                    selectedMapType = selectedMapType,
                    onSelectMapType = { selectedMapType = it },
                    onConfirm = { selectedMapType = it; showMapTypeModal = false },
                    onCancel = { showMapTypeModal = false }
                )
            }
        }

        // The initializer only runs when the state is first created, so a later change to
        // location.position does not move the camera.
        val cameraPositionState: CameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(
                location.position,
                15f
            )
        }
        var showHomeInfo by remember { mutableStateOf(false) }
        FinnMap(
            Modifier.fillMaxSize(),
            selectedMapType,
            map,
            cameraPositionState,
            state,
        ) {
            // Tapping the home marker toggles the home info card; a second tap hides it again.
            HomeMarker(
                arrayOf(location),
                homeMarkerState,
                onClick = { showHomeInfo = !showHomeInfo }
            )
        }

        // The map-type button sits in the bottom-end corner and toggles the dialog rather than
        // only opening it.
        IconButton(
            onClick = { showMapTypeModal = !showMapTypeModal },
            modifier = Modifier
                .padding(
                    end = WarpTheme.dimensions.space2,
                    bottom =
                    WarpTheme
                        .dimensions
                        .space2
                )
                .shadow(
                    WarpTheme.dimensions.shadowSmall,
                    CircleShape
                )
                .background(
                    WarpTheme.colors.background.default,
                    CircleShape
                )
                .size(WarpTheme.dimensions.space5)
                .align(Alignment.BottomEnd)

        ) {
            Icon(
                painterResource(R.drawable.foundation_ic_map_layers),
                stringResource(R.string.foundation_accessibility_select_map_tile),
                Modifier.align(Alignment.Center),
                WarpTheme.colors.icon.default
            )
        }

        // The card's close callback only clears the local flag. onDirections is passed through to
        // the caller untouched.
        if (showHomeInfo) {
            HomeInfoLight(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(WarpTheme.dimensions.space2)
                    .shadowSmall(),
                location,
                {
                    showHomeInfo = false
                },
                onDirections
            )
        }
    }
}

/**
 * Draws the same route twice: a wider dark line at zIndex 10 under a narrower light line at zIndex
 * 11, which gives an outlined look. Both widths come from border-radius dimension tokens converted
 * to pixels with the current density.
 */
@Composable
fun PoiPath(poiPath: ImmutableList<LatLng>) {
    Polyline(
        points = poiPath,
        color = colorResource(no.fenrivex.dna.R.color.fabric_blue_600),
        width = with(LocalDensity.current) { WarpTheme.dimensions.borderRadius2.toPx() },
        startCap = RoundCap(),
        endCap = RoundCap(),
        jointType = JointType.ROUND,
        zIndex = 10f,
    )
    // The higher zIndex keeps this inner line above the outer one whatever order the map adds them
    // in.
    Polyline(
        points = poiPath,
        color = colorResource(no.fenrivex.dna.R.color.fabric_blue_300),
        width = with(LocalDensity.current) { WarpTheme.dimensions.borderRadius1.toPx() },
        startCap = RoundCap(),
        endCap = RoundCap(),
        jointType = JointType.ROUND,
        zIndex = 11f,
    )
}

/**
 * Dispatches on the success value. The pois are handed over as a lambda that reads
 * overviewState.value.poi, and MapWithPois calls it once at the start of each composition.
 */
@Composable
fun Map(
    overviewState: OverviewState.Success,
    map: OverviewMap,
    location: OverviewLocation,
    mapState: TileOverlayState,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit,
    onSelectedPreferredTravelType: (TravelTypeUI) -> Unit,
    onDirections: (OverviewLocation) -> Unit,
    onClearPreferredTravelType: () -> Unit,
    onMarkerSelected: (PoiMarkerUI?) -> Unit,
) {
    when (overviewState.value) {
        is OverviewWithPoisUI -> {
            MapWithPois(
                map,
                location,
                mapState,
                { overviewState.value.poi },
                onSelectedPoiType,
                onLongSelectedPoiType,
                onSelectedPreferredTravelType,
                onDirections,
                onClearPreferredTravelType,
                onMarkerSelected
            )
        }

        is OverviewWithoutPoisUI -> {
            MapWithoutPois(
                map,
                location,
                mapState,
                onDirections,
            )
        }
    }
}

/**
 * The pois layout. It needs the experimental opt-in for MapEffect, and it uses BoxWithConstraints
 * so the camera fit can reserve the bottom third of the height for the info card.
 */
@OptIn(MapsComposeExperimentalApi::class)
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun MapWithPois(
    map: OverviewMap,
    location: OverviewLocation,
    state: TileOverlayState,
    poisState: () -> PoiUI,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit,
    onSelectedPreferredTravelType: (TravelTypeUI) -> Unit,
    onDirections: (OverviewLocation) -> Unit,
    onClearPreferredTravelType: () -> Unit,
    onMarkerSelected: (PoiMarkerUI?) -> Unit,
) {
    // A single snapshot of the poi state, so the markers, camera effects, filters and cards in one
    // composition all use the same selection and travel type.
    val overview = poisState()
    val homeMarkerState: MarkerState = rememberMarkerState(position = location.position)
    var selectedMapType by remember { mutableStateOf(MapType.FINN_DEFAULT) }

    // maxHeight from this scope feeds the bottom map padding in the selected-marker camera fit.
    BoxWithConstraints(
        Modifier.fillMaxSize()
    ) {
        var showMapTypeModal by remember { mutableStateOf(false) }

        if (showMapTypeModal) {
            FinnTheme {
                FinnMapTypeSelectorDialog(
                    mapTypes = listOf(
                        MapType.FINN_DEFAULT,
                        MapType.FINN_HYBRID
                    ),
                    selectedMapType = selectedMapType,
                    onSelectMapType = {
                        selectedMapType = it
                    },
                    onConfirm = { selectedMapType = it; showMapTypeModal = false },
                    onCancel = {
                        showMapTypeModal = false
                    }
                )
            }
        }

        val cameraPositionState: CameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(
                location.position,
                15f
            )
        }
        var showHomeInfo by remember { mutableStateOf(false) }

        FinnMap(
            Modifier.fillMaxSize(),
            selectedMapType,
            map,
            cameraPositionState,
            state,
        ) {
            // Read here because the MapEffect block is a suspend lambda, not a composable, and
            // cannot read LocalDensity itself.
            val density = LocalDensity.current
            HomeMarker(
                arrayOf(location),
                homeMarkerState,
                onClick = { showHomeInfo = !showHomeInfo }
            )
            // With a marker selected, the route is drawn when one exists. The camera refits each
            // time the marker or the preferred travel type changes, since both are MapEffect keys.
            if (overview.selectedMarker != null) {
                getTravelPath(overview.selectedMarker, overview.userPreferredTravelType)?.let {
                    PoiPath(it)
                }
                // Fit home, the selected marker and its travel path into the space above the info card
                MapEffect(overview.selectedMarker, overview.userPreferredTravelType) { googleMap ->
                    with(density) {
                        // Example: maxHeight 600dp at density 2 gives 200dp, so 400px at the
                        // bottom, with 120px on each side and 240px at the top.
                        val bottomPadding = (maxHeight / 3).toPx()
                        val sidePadding = 60.dp.toPx().toInt()
                        val topPadding = 120.dp.toPx().toInt()
                        // Computed again inside the effect from the same key values, so the bounds
                        // match the path drawn above.
                        val travelPath = getTravelPath(overview.selectedMarker, overview.userPreferredTravelType)
                        LatLngBounds
                            .builder()
                            .apply {
                                // Home is always included, so the builder is never empty when
                                // build() is called.
                                include(location.position)
                                include(overview.selectedMarker.location)
                                travelPath?.forEach {
                                    include(it)
                                }
                            }
                            .build()
                            .let { bounds ->
                                googleMap.setPadding(sidePadding, topPadding, sidePadding, bottomPadding.toInt())
                                // The bounds padding is 0 because setPadding has already reserved
                                // the top, sides and bottom third. The move animates over 300 ms.
                                cameraPositionState.animate(
                                    CameraUpdateFactory.newLatLngBounds(bounds, 0),
                                    300
                                )
                                // The padding stays after the fit so the fitted area keeps its
                                // place above the info card. The other camera fit clears it.
                            }
                    }
                }
            } else {
                // Fit home and the nearby pois, leaving out the far away transport hubs
                MapEffect(overview.filteredPois) { googleMap ->
                    val padding = with(density) { 20.dp.toPx().toInt() }
                    // Leaves out airports, regional airports, train stations and central stations.
                    // A distant hub would otherwise zoom the map far out from the home.
                    val nearbyPois = overview.filteredPois
                        .filter { it.poiType != PoiType.AIRPORT }
                        .filter { it.poiType != PoiType.REGIONAL_AIRPORT }
                        .filter { it.poiType != PoiType.TRAIN_STATION }
                        .filter { it.poiType != PoiType.CENTRAL_STATION }
                    // Cleared before the early return, so padding left by a marker fit is removed
                    // even when no nearby pois remain.
                    googleMap.setPadding(0, 0, 0, 0)
                    // With no nearby pois the camera keeps its current position instead of fitting
                    // on the home alone.
                    if (nearbyPois.isEmpty()) return@MapEffect
                    // Bounds cover home and every nearby poi. Example: home plus two shops gives a
                    // box with all three corners, inset by 20dp of padding.
                    val bounds = LatLngBounds
                        .builder()
                        .apply {
                            include(location.position)
                            nearbyPois.forEach {
                                include(it.location)
                            }
                        }
                        .build()
                    // Only 20 ms, so the jump is nearly instant each time filteredPois changes.
                    cameraPositionState.animate(
                        CameraUpdateFactory.newLatLngBounds(bounds, padding),
                        20
                    )
                }
            }
        }

        // The top overlay depends on the selection: a personal marker gets the travel-type filter,
        // while a general marker or no selection gets the poi-type filter.
        when(val selectedMarker = overview.selectedMarker) {
            is PersonalPoiMarkerUI -> {
                val modifier =  Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                // The highlighted travel type is the user's choice, then the marker's
                // preferredDistanceType, then DRIVE. Example: no user choice and a null preference
                // give DRIVE.
                TravelFilterLight(
                    modifier = modifier,
                    travelTypes = selectedMarker.travelTypes,
                    onSelectedPreferredTravelType = onSelectedPreferredTravelType,
                    preferredTravelType = overview.userPreferredTravelType ?: (overview.selectedMarker as PersonalPoiMarkerUI).preferredDistanceType ?: TravelTypeUI.DRIVE,
                )
            }
            is GeneralPoiMarkerUI, null -> {
                val modifier =  Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                // Tap and long tap are passed straight to the caller, which owns selectedPoiTypes.
                PoiFilterLight(
                    modifier = modifier,
                    poiTypes = overview.poiTypes,
                    selectedTypes = overview.selectedPoiTypes,
                    onSelectedPoiType = onSelectedPoiType,
                    onLongSelectedPoiType = onLongSelectedPoiType
                )
            }
        }

        // Same corner button as the layout without pois, toggling the map-type dialog.
        IconButton(
            onClick = { showMapTypeModal = !showMapTypeModal },
            modifier = Modifier
                .padding(
                    end = WarpTheme.dimensions.space2,
                    bottom =
                    WarpTheme
                        .dimensions
                        .space2
                )
                .shadow(
                    WarpTheme.dimensions.shadowSmall,
                    CircleShape
                )
                .background(
                    WarpTheme.colors.background.default,
                    CircleShape
                )
                .size(WarpTheme.dimensions.space5)
                .align(Alignment.BottomEnd)

        ) {
            Icon(
                painterResource(R.drawable.foundation_ic_map_layers),
                stringResource(R.string.foundation_accessibility_select_map_tile),
                Modifier.align(Alignment.Center),
                WarpTheme.colors.icon.default
            )
        }

        // The home card takes the bottom slot; while it shows, the marker card below is
        // suppressed.
        if (showHomeInfo) {
            HomeInfoLight(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(WarpTheme.dimensions.space2)
                    .shadowSmall(),
                location,
                {
                    showHomeInfo = false
                },
                onDirections
            )
        }
        // The marker card only shows when a marker is selected and the home card is hidden. Its
        // close action passes null to onMarkerSelected, and this composable does not clear the
        // selection itself.
        if (showHomeInfo.not()) {
            overview.selectedMarker?.let { poiUI ->
                MarkerInfoLight(
                    Modifier
                        .padding(WarpTheme.dimensions.space2)
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .shadowSmall(),
                    poiUI.poiType,
                    poiUI,
                    overview.userPreferredTravelType,
                    { onMarkerSelected(null) }
                )
            }
        }
    }
}

/**
 * Picks the route for one marker. The user's travel type wins over the marker's
 * preferredDistanceType. A null type, missing travel data or a missing entry for that mode returns
 * null. Example: user null and marker preferring WALK returns travel.walk.path.
 */
fun getTravelPath(poi: PoiMarkerUI, userPreferredTravelType: TravelTypeUI?): ImmutableList<LatLng>? {
    val type = userPreferredTravelType ?: poi.preferredDistanceType
    val travel: TravelUI? = poi.travel
    val travelPoi: PoiTravelUI? = when (type) {
        null -> null
        TravelTypeUI.WALK -> travel?.walk
        TravelTypeUI.DRIVE -> travel?.drive
        TravelTypeUI.AIR -> travel?.air
        TravelTypeUI.BIKE -> travel?.bike
        TravelTypeUI.TRANSIT -> travel?.transit
    }
    return travelPoi?.path
}

@Composable
private fun FinnMap(
    modifier: Modifier = Modifier,
    selectedMapType: MapType,
    map: OverviewMap,
    state: CameraPositionState,
    mapState: TileOverlayState,
    content: @Composable () -> Unit
) {
    // Rebuilt only when the map type changes. FINN_HYBRID uses the "norhybrid" name, and
    // FINN_DEFAULT and any other type use "normaphdbright", with tiles read through map.cache.
    val normalMapTileFetcher = remember(selectedMapType) {
        val mapType = when (selectedMapType) {
            MapType.FINN_HYBRID -> "norhybrid"

            MapType.FINN_DEFAULT -> "normaphdbright"

            else -> "normaphdbright"
        }
        FinnTileFetcher(
            map.cache,
            mapType
        )
    }
    // Remembered without keys, so these settings are fixed for the life of the map. All the
    // built-in Google controls are turned off, which leaves the custom map-type button as the only
    // control.
    val uiSettings = remember {
        MapUiSettings(
            zoomControlsEnabled = false,
            compassEnabled = false,
            myLocationButtonEnabled = false,
            mapToolbarEnabled = false
        )
    }
    // Remembered without keys, so a later change to map.mapStyle is not applied. MapType.NONE
    // hides Google's own base tiles, so only the overlay below is visible.
    val properties = remember {
        MapProperties(
            mapStyleOptions = map.mapStyle,
            mapType = com.google.maps.android.compose.MapType.NONE,
        )
    }
    GoogleMap(
        modifier = modifier,
        cameraPositionState = state,
        properties = properties,
        uiSettings = uiSettings
    ) {

        // Keyed on selectedMapType like the fetcher, so a type change produces a provider that
        // reads from the new fetcher. A null tile from the fetcher becomes NO_TILE.
        val normalTileProvider = remember(selectedMapType) {
            TileProvider { x, y, zoom ->
                normalMapTileFetcher.getTile(x, y, zoom)?.let {
                    Tile(
                        normalMapTileFetcher.tileSize,
                        normalMapTileFetcher.tileSize,
                        it
                    )
                } ?: TileProvider.NO_TILE
            }
        }
        // The overlay state comes from the caller, so the same TileOverlayState is used by both
        // layouts.
        TileOverlay(
            tileProvider = normalTileProvider,
            state = mapState
        )
        // Content is composed inside the map scope after the overlay, so the markers, polylines
        // and MapEffect blocks above are attached to this GoogleMap.
        content()
    }
}
