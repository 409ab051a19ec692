/*
 * Holds two composable lambdas that each take a Modifier and a RealEstateLabelValue. Each splits
 * the value into label and value strings and passes them to PriceWithTitle as title and price.
 * Small bottom padding from the theme is chained after whatever the caller's modifier already
 * holds.
 */
@file:Suppress("FunctionNaming", "UnusedReceiverParameter", "ktlint:standard:function-naming")

package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.realestate.price.PriceWithTitle
import theme.FinnTheme

object `ComposableSingletons$RealEstateLettingExternalKt` {
    internal val `lambda-1`:
            @Composable (Modifier, RealEstateLabelValue) -> Unit =
        { modifier: Modifier, (label: String, value: String) ->
            PriceWithTitle(
                modifier =
                    modifier.padding(
                        bottom = FinnTheme.dimensions.paddingSmall,
                    ),
                title = label,
                price = value,
            )
        }

    /**
     * This has the same body as lambda-1, so both draw the same PriceWithTitle for the same
     * arguments.
     */
    internal val `lambda-2`:
            @Composable (Modifier, RealEstateLabelValue) -> Unit =
        { modifier: Modifier, (label: String, value: String) ->
            PriceWithTitle(
                modifier =
                    modifier.padding(
                        bottom = FinnTheme.dimensions.paddingSmall,
                    ),
                title = label,
                price = value,
            )
        }
}
