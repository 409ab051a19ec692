/*
 * Draws one pricing item from a TjmItemModel.PricingInfo, with a layout picked by its style. Both
 * layouts place the label, price and optional footnote in an inner block that may have a
 * background colour, then put the optional description after that block. The description goes to
 * TjmParagraph, the only place onExternalUrlClick is used.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.composemodifier.thenIfNonNull

@Composable
fun TjmPricingInfo(
    model: TjmItemModel.PricingInfo,
    onExternalUrlClick: (String) -> Unit,
) {
    // Any style other than Regular or Compact falls to the else branch and draws nothing.
    when (model.style) {
        TjmItemModel.PricingInfo.PricingStyle.Regular -> {
            Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // thenIfNonNull adds the background only when TjmColorProvider gives a colour. If
                // it gives null, the block has no background, and this style adds no padding or
                // shape either way.
                Column (modifier = Modifier.thenIfNonNull(TjmColorProvider.provideBackgroundColor(model.backgroundColor)) {
                    Modifier.background(it)
                }){
                    WarpText(
                        text = model.label,
                        style = WarpTextStyle.Title5,
                    )

                    WarpText(
                        text = model.formattedPrice,
                        style = WarpTextStyle.Title2,
                    )

                    // The footnote row is left out when the footnote is null, so the block then
                    // ends at the price.
                    if (model.footnote != null) {
                        WarpText(
                            text = model.footnote,
                            style = WarpTextStyle.Caption,
                        )
                    }
                }

                // The description sits outside the coloured block, so the background never reaches
                // behind it.
                if (model.description != null) {
                    TjmParagraph(
                        paragraph = model.description,
                        onExternalUrlClick = onExternalUrlClick,
                    )
                }
            }
        }
        TjmItemModel.PricingInfo.PricingStyle.Compact -> {
            // The space1 spacing separates the coloured block from the description below it.
            Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1), horizontalAlignment = Alignment.Start) {
                // actual content
                Column(
                    modifier = Modifier.thenIfNonNull(TjmColorProvider.provideBackgroundColor(model.backgroundColor)) {
                        // Background comes before padding in the chain, so the rounded fill also
                        // covers the space15 padding around the text.
                        Modifier.background(it, WarpTheme.shapes.roundedMedium)
                    }.padding(
                        all = WarpTheme.dimensions.space15
                    ),
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                    horizontalAlignment = Alignment.Start
                ) {
                    // fillMaxWidth is needed for SpaceBetween to push the price to the right edge,
                    // opposite the label.
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
                        WarpText(text = model.label, style = WarpTextStyle.BodyStrong)
                        WarpText(text = model.formattedPrice, style = WarpTextStyle.BodyStrong)
                    }

                    if (model.footnote != null) {
                        // The footnote is aligned to the end, so it sits under the right-aligned
                        // price.
                        WarpText(text = model.footnote, style = WarpTextStyle.Detail, modifier = Modifier.align(Alignment.End))
                    }
                }
                // description
                if (model.description != null) {
                    TjmParagraph(
                        paragraph = model.description,
                        onExternalUrlClick = onExternalUrlClick,
                    )
                }
            }
        }
        else -> {}
    }
}
