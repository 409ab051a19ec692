/*
 * Draws a TjmSection as a full-width vertical column: its paragraphs first, then each entry of its
 * items list, sent by type to the matching Tjm composable. Sections nested directly, inside
 * expandable sections or inside selectable options all recurse back into this function, so every
 * depth is drawn by the same rules. Button and external link clicks from any depth are passed up
 * through the two callbacks given at the top level. The section's own border and background fields
 * pick WarpTheme colours, shapes and spacing.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmButton
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandable
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandableSection
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmImage
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmList
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmParagraph
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmPricingInfo
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmSelectableOptions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun CurrentSalesProcessSection(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    verticalSpacing: Dp = WarpTheme.dimensions.space2,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (url: String) -> Unit,
) {
    // PrimarySubtle selects the primarySubtle border colour, and any other value falls back to the
    // default border colour.
    val stroke = BorderStroke(
        WarpTheme.dimensions.borderWidth1,
        when (section.borderColor) {
            TjmItemModel.BorderColor.PrimarySubtle -> WarpTheme.colors.border.primarySubtle
            else -> WarpTheme.colors.border.default
        },
    )
    val borderShape = WarpTheme.shapes.roundedMedium
    val borderPadding = WarpTheme.dimensions.space1

    // The section's styling is chained before the caller's modifier. Padding passed in, such as
    // the space1 a directly nested section receives, therefore lands inside this section's
    // background and border.
    Column(
        modifier = Modifier
            .thenIfNonNull(
                when (section.backgroundColor) {
                    // Only InfoSubtle yields a colour; any other value yields null, so no
                    // background colour is given.
                    TjmItemModel.BackgroundColor.InfoSubtle -> WarpTheme.colors.background.infoSubtle
                    else -> null
                },
            ) {
                Modifier.background(it)
            }
            .thenIf(section.bordered == true) {
                Modifier.border(
                    stroke,
                    borderShape,
                ).padding(borderPadding)
            }
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // Paragraphs are always drawn before any item, whatever order the items list has.
        if (section.paragraphs.isNotNullOrEmpty()) {
            section.paragraphs.forEach { paragraph ->
                TjmParagraph(paragraph, spacing = WarpTheme.dimensions.space2, onExternalUrlClick = onExternalUrlClick)
            }
        }

        // A null items list draws nothing after the paragraphs. Unknown items are matched but
        // leave no output, and they take no gap space.
        section.items?.forEach { sectionItem ->
            when (sectionItem) {
                is TjmItemModel.ExpandableBox -> TjmExpandable(
                    item = sectionItem,
                    onExternalUrlClick = { url -> onExternalUrlClick(url) },
                )

                is TjmItemModel.ExpandableSection -> TjmExpandableSection(
                    model = sectionItem,
                    sectionContent = { childSection ->
                        CurrentSalesProcessSection(
                            section = childSection,
                            onButtonClick = { button -> onButtonClick(button) },
                            onExternalUrlClick = { url -> onExternalUrlClick(url) },
                        )
                    },
                )

                is TjmItemModel.Button -> {
                    // The button fills the width, and a click hands back the button model itself,
                    // not an index.
                    TjmButton(
                        modifier = Modifier.fillMaxWidth(),
                        button = sectionItem,
                        false,
                        onClick = {
                            onButtonClick(sectionItem)
                        },
                    )
                }

                is TjmItemModel.PricingInfo -> TjmPricingInfo(
                    model = sectionItem,
                    onExternalUrlClick = { url -> onExternalUrlClick(url) },
                )

                is TjmItemModel.TjmList -> {
                    TjmList(
                        list = sectionItem,
                    )
                }

                is TjmItemModel.SelectableOptions -> {
                    // Child sections of the options are drawn with the default modifier and
                    // spacing. A verticalSpacing given to the parent is not passed down.
                    TjmSelectableOptions(
                        model = sectionItem,
                        sectionContent = { childSection ->
                            CurrentSalesProcessSection(
                                section = childSection,
                                onButtonClick = { button -> onButtonClick(button) },
                                onExternalUrlClick = { url -> onExternalUrlClick(url) },
                            )
                        },
                    )
                }

                is TjmItemModel.TjmSection -> {
                    // A directly nested section gets vertical padding of space1, inside its own
                    // border. That padding adds to the parent column's spacedBy gap.
                    CurrentSalesProcessSection(
                        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                        section = sectionItem,
                        onButtonClick = { button -> onButtonClick(button) },
                        onExternalUrlClick = { url -> onExternalUrlClick(url) },
                    )
                }

                is TjmItemModel.Unknown -> {
                    // Nothing to draw
                }

                is TjmItemModel.Image -> {
                    // Centring here overrides the column's Start alignment for this image only.
                    TjmImage(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        image = sectionItem,
                    )
                }
            }
        }
    }
}
