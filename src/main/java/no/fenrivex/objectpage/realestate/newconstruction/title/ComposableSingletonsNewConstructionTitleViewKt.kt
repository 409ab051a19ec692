/*
 * Builds a Compose sample that stacks two TitleView instances in a Column with a 16dp gap, showing
 * both ways TitleViewModel can carry a location. The first gets a plain address string. The second
 * gets a null string and an AddressModel built from a fixed AdLocation.
 */
package no.fenrivex.objectpage.realestate.newconstruction.title

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import java.math.BigInteger

import no.fenrivex.nam2data.AdCoordinate
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.location.AddressModel

object ComposableSingletonsNewConstructionTitleViewKt {

    // Sample content: one title with a plain address string, one with a clickable address model
    internal val sampleTitleViews: @Composable () -> Unit = {
        Column {
            TitleView(TitleViewModel("Subheading", "Heading", "Address", soldStatus = false))
            Spacer(Modifier.padding(top = 16.dp))
            // Zero coordinates and BigInteger.ONE are fixed sample values; the two trailing nulls
            // fill the optional constructor slots.
            val coordinate = AdCoordinate(0.0, 0.0, BigInteger.ONE, null, null)
            val location = AdLocation(coordinate, "1234", "Norway", "Oslo", "Kongen gate 1")
            // The click handler accepts the six map arguments (zoom, latitude, longitude, name,
            // two flags) and ignores them, so tapping the sample address does nothing.
            val addressModel = AddressModel(location, { _: Int, _: Double, _: Double, _: String, _: Boolean, _: Boolean -> }, true)
            TitleView(TitleViewModel("Subheading", "Heading", null, addressModel, false))
        }
    }
}
