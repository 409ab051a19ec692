/*
 * Stacks six marker info variants and one home info card in a white Column, with a divider between
 * entries, so they can be compared side by side. Each MarkerInfoLight gets a PoiType, a POI built
 * by createPoiForPreview and an empty trailing lambda. HomeInfoLight gets a fixed location and
 * no-op directions and close handlers. Nothing here holds state, so the call order only sets the
 * vertical order on screen.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI

@Composable
fun MarkerInfoPreview() {
    // The white background is set explicitly so the light variants are drawn on a known colour.
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A divider goes before each of the seven entries, the first included, and none follows
        // the last.
        HorizontalDivider()
        // Ferry case: both group and preferredDistanceType are null, and the two trailing numbers
        // are passed positionally.
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.FERRY,
            poi = createPoiForPreview(
                group = null,
                preferredDistanceType = null,
                12,
                100
            )
        ) {}
        HorizontalDivider()
        // Bus case calls createPoiForPreview with no arguments, so every value comes from that
        // function's defaults.
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.BUS,
            poi = createPoiForPreview()
        ) {}
        HorizontalDivider()
        // Gym and grocery pass the same pair of larger numbers and differ only in type, group and
        // travel type, DRIVE versus AIR.
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.GYM,
            poi = createPoiForPreview(
                group = PoiGroup.SPORT,
                preferredDistanceType = TravelTypeUI.DRIVE,
                12312,
                123123
            )
        ) {}
        HorizontalDivider()
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.GROCERY,
            poi = createPoiForPreview(
                group = PoiGroup.SHOPPING,
                preferredDistanceType = TravelTypeUI.AIR,
                12312,
                123123
            )
        ) {}
        HorizontalDivider()
        // Kindergarten and junior high school share WALK and the small numbers 12 and 100, and
        // differ only in type and group.
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.KINDERGARTEN,
            poi = createPoiForPreview(
                group = PoiGroup.KIDS,
                preferredDistanceType = TravelTypeUI.WALK,
                12,
                100
            )
        ) {}
        HorizontalDivider()
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.JUNIOR_HIGH_SCHOOL,
            poi = createPoiForPreview(
                group = PoiGroup.SCHOOL,
                preferredDistanceType = TravelTypeUI.WALK,
                12,
                100
            )
        ) {}
        HorizontalDivider()
        // The home card ends the column, with showHome set to true; both of its callbacks are
        // empty, so taps on directions or close do nothing.
        HomeInfoLight(
            modifier = Modifier,
            location = OverviewLocation(
                position = LatLng(1.0, 1.0),
                streetAddress = "Kongsgaten 1",
                postalCodeAndPlace = "0123, Oslo",
                showHome = true
            ),
            onDirections = {},
            onClose = {}
        )
    }
}
