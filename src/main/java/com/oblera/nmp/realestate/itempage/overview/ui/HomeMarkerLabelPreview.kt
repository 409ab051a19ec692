/*
 * Renders the home marker label once, in a top-start Column, from a fixed sample location, so the
 * label can be viewed without real listing data.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation

@Composable
fun HomeMarkerLabelPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // showHome is passed as true and the coordinate is fixed at 1.0, 1.0, so each composition
        // draws the same label.
        HomeMarkerLabelLight(
            location = OverviewLocation(
                position = LatLng(1.0, 1.0),
                streetAddress = "Slottsgate 123",
                postalCodeAndPlace = "1234 Oslo",
                showHome = true,
            )
        )
    }
}
