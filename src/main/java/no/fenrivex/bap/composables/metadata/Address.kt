/*
 * Shows an ad's postal code and area as a quiet map-pin button that hands the location back to the
 * caller when tapped. The text comes from getPostalCodeAndArea and is recomputed only when the
 * location changes; if the location or that text is null, nothing is drawn.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import no.fenrivex.dna.R
import no.fenrivex.formatting.postalCodeAndArea
import no.fenrivex.nam2data.AdCoordinate
import no.fenrivex.nam2data.AdLocation

const val DEFAULT_ZOOM_LEVEL = 14

@Composable
fun Address(modifier: Modifier = Modifier, location: AdLocation?, onOpenMapClicked: (AdLocation) -> Unit) {
    // Keyed on location, so recomposition reuses the string until a different location arrives;
    // the same string also fills the accessibility label.
    val address = remember(location) { location?.getPostalCodeAndArea() }

    if (location != null && address != null) {
        WarpButton(
            text = address,
            onClick = { onOpenMapClicked(location) },
            modifier = modifier,
            style = WarpButtonStyle.Quiet,
            maxLines = 2,
            icon = R.drawable.ic_map_pin,
            iconDescription = stringResource(R.string.accessibility_open_map_address, address)
        )
    }
}

/**
 * Delegates to postalCodeAndArea with the postal code and name; a null result hides the Address
 * button.
 */
fun AdLocation.getPostalCodeAndArea(): String? {
    return postalCodeAndArea(postalCode, postalName)
}


@Composable
@Preview
private fun PostalCodeAndNamePreview() {
    NMPTheme {
        Address(location = AdLocation(streetAddress = "Darlinghurst", postalCode = "2010", position = AdCoordinate(0.0, 0.0)), onOpenMapClicked = { })
    }
}
