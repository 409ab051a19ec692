/*
 * Provides a preview lambda that shows MobilityAdPriceRow with a fixed price and the excluding-VAT
 * caption, placed in a top-start Column over the theme's default background.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletons {
    internal object MobilityAdPriceRowKt {
        var priceExcludingVatPreview: @Composable () -> Unit = {
            Column(
                modifier = Modifier.background(color = WarpTheme.colors.background.default),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // Passing excludingVat = true exercises the branch that adds the caption, which
                // the default false would skip.
                MobilityAdPriceRow(
                    price = "123 456 kr",
                    excludingVat = true,
                )
            }
        }
    }
}
