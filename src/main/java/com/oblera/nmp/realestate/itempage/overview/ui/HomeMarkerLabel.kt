/*
 * Renders the address label shown with the home marker on the overview map: a rounded card with
 * the street line in bold detail text above the postal code and place line. HomeMarkerLabelLight
 * wraps the same label in a theme with dark mode forced off, so its colours always come from the
 * light palette.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun HomeMarkerLabelLight(location: OverviewLocation) = NMPTheme(
    forceDarkMode = false
) {
    HomeMarkerLabel(location = location)
}

@Composable
fun HomeMarkerLabel(
    location: OverviewLocation
) {
    // When both address parts are null nothing is emitted, so no empty card appears; with only one
    // part present the card holds just that line.
    if (location.streetAddress != null || location.postalCodeAndPlace != null) {
        val streetLabel = location.streetAddress
        val cityLabel = location.postalCodeAndPlace
        // The first padding comes before the background, so it leaves a gap below the card, while
        // the second padding insets the text inside it.
        Column(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space1)
                .background(
                    color = WarpTheme.colors.background.default,
                    shape = WarpTheme.shapes.roundedMedium
                )
                .padding(
                    horizontal = WarpTheme.dimensions.space1,
                    vertical = WarpTheme.dimensions.space05
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (streetLabel != null) {
                WarpText(
                    text = streetLabel,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.DetailStrong
                )
            }
            if (cityLabel != null) {
                WarpText(
                    text = cityLabel,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Detail
                )
            }
        }
    }
}
