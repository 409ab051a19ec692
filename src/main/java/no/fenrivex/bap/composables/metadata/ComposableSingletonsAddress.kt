/*
 * Holds one prebuilt composable lambda, created once on first use, that renders Address for a
 * fixed AdLocation; callers invoke it with a Composer and an Int of change flags.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import no.fenrivex.nam2data.AdLocation

object `ComposableSingletons$AddressKt` {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1738516772,
        tracked = false,
        block = @Composable {
            // Only postNr and municipality are set, the other location fields are null, and the
            // map callback does nothing.
            Address(
                location = AdLocation(
                    city = null,
                    postNr = "01530",
                    county = null,
                    municipality = "Urjala, Urjala Asemanseutu-Hanhisuo, Pirkanmaa",
                    areas = null,
                ),
                onOpenMapClicked = {},
            )
        },
    ) as Function2<Composer, Int, Unit>
}
