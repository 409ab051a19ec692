/*
 * Draws a consent section from a TjmItemModel tree: the section's paragraphs come first, then each
 * item goes to the Tjm renderer that matches its subtype. Nested sections, including those inside
 * expandable sections and selectable options, are drawn by calling this function again. The two
 * click callbacks are passed unchanged to every level, so clicks at any depth reach the top-level
 * caller. Nested calls get no spacing argument, so each inner level uses the default space2 rather
 * than the parent's spacing.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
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
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Renders a [TjmItemModel.TjmSection] layout as a column with the given [spacing] between its
 * children, drawing a padded border around it when the section is bordered.
 * Button clicks are forwarded to [onButtonClick].
 */
@Composable
@Suppress("LongMethod")
fun SmidigConsentSection(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    spacing: Dp = WarpTheme.dimensions.space2,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {
    // The stroke and the shape, padding and colour values are read from WarpTheme on every
    // composition but are used only when the section is bordered.
    val border = BorderStroke(
        color = WarpTheme.colors.border.default,
        width = WarpTheme.dimensions.borderWidth1,
    )
    val borderShape = WarpTheme.shapes.roundedMedium
    val paddingValues = WarpTheme.dimensions.space1
    Column(
        modifier = Modifier
            .thenIf(section.bordered == true) {
                Modifier.border(
                    border = border,
                    shape = borderShape,
                ).padding(paddingValues)
            }
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // Paragraphs are always drawn before any item, whatever order the model gives them in. A
        // null or empty list adds nothing.
        if (section.paragraphs.isNotNullOrEmpty()) {
            section.paragraphs?.let { paragraphs ->
                for (paragraph in paragraphs) {
                    TjmParagraph(
                        paragraph = paragraph,
                        onExternalUrlClick = onExternalUrlClick,
                    )
                }
            }
        }

        // A null items list draws nothing more; otherwise the items are drawn in list order.
        section.items?.let { items ->
            for (item in items) {
                // Each subtype gets its own renderer. Unknown items are skipped and take up no
                // space.
                when (item) {
                    is TjmItemModel.Button -> {
                        // The click lambda passes the clicked item itself to onButtonClick, so the
                        // caller can tell which button was pressed.
                        TjmButton(
                            modifier = Modifier.fillMaxWidth(),
                            button = item,
                            false,
                        ) {
                            onButtonClick(item)
                        }
                    }

                    is TjmItemModel.ExpandableBox -> {
                        TjmExpandable(
                            item = item,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }

                    is TjmItemModel.ExpandableSection -> {
                        // The content for an expandable section is drawn by calling this function
                        // again, with the default spacing and no modifier.
                        TjmExpandableSection(
                            model = item,
                            sectionContent = { innerSection ->
                                SmidigConsentSection(
                                    section = innerSection,
                                    onButtonClick = onButtonClick,
                                    onExternalUrlClick = onExternalUrlClick,
                                )
                            },
                        )
                    }

                    is TjmItemModel.Image -> {
                        // This alignment overrides the column's Start alignment for images only,
                        // so images are centred while other children stay left-aligned.
                        TjmImage(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            image = item,
                        )
                    }

                    is TjmItemModel.PricingInfo -> {
                        TjmPricingInfo(
                            model = item,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }

                    is TjmItemModel.SelectableOptions -> {
                        TjmSelectableOptions(
                            model = item,
                            sectionContent = { innerSection ->
                                SmidigConsentSection(
                                    section = innerSection,
                                    onButtonClick = onButtonClick,
                                    onExternalUrlClick = onExternalUrlClick,
                                )
                            },
                        )
                    }

                    is TjmItemModel.TjmList -> {
                        // Lists get neither callback, so nothing they draw can report a click.
                        TjmList(
                            list = item,
                        )
                    }

                    is TjmItemModel.TjmSection -> {
                        // A section placed directly in the items list gets extra vertical padding
                        // of space1. Because this modifier is applied after the nested section's
                        // own border and padding, the extra space falls inside its border.
                        SmidigConsentSection(
                            modifier = Modifier.padding(
                                vertical = WarpTheme.dimensions.space1,
                            ),
                            section = item,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }

                    is TjmItemModel.Unknown -> Unit
                }
            }
        }
    }
}
