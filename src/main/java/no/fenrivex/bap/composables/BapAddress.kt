/*
 * Shows an ad's location as a borderless button with a map-pin icon, and a tap hands the location
 * to onOpenMapClicked. The button text comes from getName, and nothing is drawn when the location
 * is null or has no name to show.
 */
package no.fenrivex.bap.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nmpmessaging.utils.ButtonSize
import no.fenrivex.nmpmessaging.utils.ButtonStyle
import no.fenrivex.nmpmessaging.utils.FinnBorderlessButton
import no.fenrivex.nmpmessaging.utils.IconConfig
import no.fenrivex.nmpmessaging.utils.IconPlacement
import theme.FinnTheme

const val DEFAULT_ZOOMLEVEL = 17
const val DEFAULT_ZOOMLEVEL_NOPIN = 14

@Composable
fun BapAddress(location: AdLocation?, onOpenMapClicked: (AdLocation) -> Unit) {
    // Keyed on location, so the name is rebuilt only when a different location arrives, not on
    // every recomposition.
    val address = remember(location) { location?.getName() }
    // Both checks are needed: a non-null location gives a null name when its street, postal code
    // and postal place are all null.
    if (location != null && address != null) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            FinnBorderlessButton(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingSmall),
                style = ButtonStyle.Primary(ButtonSize.Medium),
                text = address,
                iconConfig = IconConfig(
                    no.fenrivex.dna.R.drawable.ic_map_pin,
                    IconPlacement.Start,
                    FinnTheme.dimensions.paddingSmall,
                    stringResource(no.fenrivex.dna.R.string.accessibility_open_map_address, address)
                ),
                enabled = true,
                onClick = { onOpenMapClicked(location) }
            )
        }
    }
}

// Street address followed by "postal code postal place", skipping missing parts.
fun AdLocation.getName(): String? {
    // Joins code and place with one space when both exist, uses whichever one exists, or gives
    // null when neither does.
    val address = if (postalCode != null && postalName != null) {
        "$postalCode $postalName"
    } else if (postalCode != null && postalName == null) {
        postalCode
    } else if (postalCode == null && postalName != null) {
        postalName
    } else null
    // Null parts are dropped, and the rest are joined with the default ", " separator. For
    // example, street "S", code "C" and no place give "S, C". An empty list gives null, but empty
    // strings are kept.
    return listOfNotNull(streetAddress, address).takeIf { it.isNotEmpty() }?.joinToString()
}
