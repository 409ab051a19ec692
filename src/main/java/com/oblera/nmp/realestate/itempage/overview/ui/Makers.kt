/*
 * Draws the map markers for points of interest and for the home, turning vector drawables into
 * marker icons and passing taps to callbacks. The home marker stacks above every point-of-interest
 * marker through a larger z-index.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberMarkerState
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.PoiType

@Composable
fun <T> PoiMarker(
    tag: T,
    id: String,
    poiLocation: LatLng,
    poiType: PoiType,
    isSelected: Boolean,
    onSelectedMarker: (T) -> Unit
) {
    val poiMarkerState = rememberMarkerState(position = poiLocation)
    val context = LocalContext.current
    // The icon is rebuilt only when selection or type changes: a selected marker uses the type's
    // selected vector as is, others draw the type's icon on a circle filled with its colour. If
    // the conversion gives null, no marker is drawn.
    val icon = remember(isSelected, poiType) {
        if (isSelected) {
            bitmapDescriptorFromVector(
                context,
                poiType.selectedIcon
            )
        } else {
            bitmapDescriptorFromVectorWithCircleBg(
                context,
                poiType.icon,
                context.getColor(poiType.color)
            )
        }
    }

    // Returning false from onClick lets the map's default marker handling run as well, while
    // HomeMarker returns true to consume the tap.
    icon?.let { bitmapDescriptor ->
        Marker(
            poiMarkerState,
            icon = bitmapDescriptor,
            tag = arrayOf(isSelected.toString(), id),
            zIndex = if (isSelected) {
                // A selected marker draws at 51, just above unselected ones at 50 and below the
                // home marker at 100.
                51f
            } else {
                50f
            },
            onClick = {
                onSelectedMarker(tag)

                false
            }
        )
    }
}

@Composable
fun HomeMarker(
    tag: Any,
    markerState: MarkerState,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val descriptor = remember {
        bitmapDescriptorFromVector(
            context,
            R.drawable.realestate_itempage_home_selected
        )
    }

    descriptor?.let { bitmapDescriptor ->
        Marker(
            markerState,
            icon = bitmapDescriptor,
            tag = tag,
            zIndex = 100f,
            onClick = {
                onClick()

                true
            }
        )
    }
}
