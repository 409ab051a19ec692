/*
 * Groups shared composables for the make-offer screen: empty placeholders, back and dismiss icons,
 * and a MakeOfferScreen filled with fixed sample values.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import no.fenrivex.transactiontorget.makeoffer.data.TextData

object `ComposableSingletons$MakeOfferViewKt` {
    /**
     * Draws nothing and ignores its padding, so the sample screen shows only its frame with an
     * empty body.
     */
    internal val lambda_1: @Composable (PaddingValues) -> Unit = { }

    // Screen filled with sample data
    internal val lambda_2: @Composable () -> Unit = {
        MakeOfferScreen(
            { },
            {},
            {},
            {},
            3,
            7,
            false,
            "Neste",
            false,
            shippingPriceText = TextData(
                "Totalt fra <b>239 kr</b> <del>338 kr</del> med Fiks ferdig",
                "Totalpris fra 239 kr med Fiks ferdig. Dette er en tilbudspris, og vanligvis er prisen 338 kr."
            ),
            content = lambda_1
        )
    }

    /**
     * Emits no UI, for slots that need a composable but should stay empty.
     */
    internal val lambda_3: @Composable () -> Unit = { }

    /**
     * Back arrow icon; the Color.Unspecified tint leaves the vector's own colors unchanged.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(no.fenrivex.dna.R.string.back),
            tint = Color.Unspecified
        )
    }

    /**
     * Dismiss icon, also untinted, with the cancel string read out as its accessibility
     * description.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(no.fenrivex.dna.R.drawable.ic_dismiss_primary_24dp),
            contentDescription = stringResource(no.fenrivex.dna.R.string.cancel),
            tint = Color.Unspecified
        )
    }
}
