/*
 * Composable sample content stacks two TitleView instances in a top-aligned Column, separated by a
 * 16 dp gap. The first model carries a plain address string. The second has a null address and an
 * AddressModel built from fixed location data with a callback that does nothing, so both address
 * paths of TitleView can be viewed together.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.title

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import java.math.BigInteger

import no.fenrivex.nam2data.AdCoordinate
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.location.AddressModel

// Sample content showing the title with a plain address and with an address model
internal val lambda1: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first entry exercises the plain-string address path with isDisposed false.
        TitleView(
            model = TitleViewModel(
                subHeading = "Subheading",
                heading = "Heading",
                address = "Address",
                isDisposed = false,
            )
        )
        // The padding inside an otherwise empty Spacer produces the 16 dp vertical gap between the
        // two titles.
        Spacer(modifier = Modifier.padding(top = 16.dp))
        // The second entry passes address = null and supplies addressModel instead, matching what
        // the presenter builds when ad location data exists; openMapCallback ignores all five
        // arguments, so invoking it has no effect.
        TitleView(
            model = TitleViewModel(
                subHeading = "Subheading",
                heading = "Heading",
                address = null,
                addressModel = AddressModel(
                    adId = -1,
                    addressClickHandler = AdLocation(
                        AdCoordinate(
                            latitude = 0.0,
                            longitude = 0.0,
                            publicRadius = BigInteger.ONE,
                            null,
                            null,
                        ),
                        postCode = "1234",
                        country = "Norway",
                        postArea = "Oslo",
                        streetAddress = "Kongen gate 1",
                    ),
                    openMapCallback = { _, _, _, _, _ -> },
                    shouldAllowAdView = true,
                ),
                isDisposed = false,
            )
        )
    }
}
