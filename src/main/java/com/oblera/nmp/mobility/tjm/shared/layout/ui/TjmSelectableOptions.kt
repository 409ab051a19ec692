/*
 * Renders a single-choice list of options as one joined, bordered stack, then shows a section that
 * depends on the current choice. TjmSelectableOptions keeps the chosen item in remembered state.
 * It passes each option to SelectableOption, which draws a radio button beside the option's own
 * section. A click writes the item back into that state, which re-runs the border colour animation
 * and swaps the section shown under the list. SmidigConsentSection renders one section: an
 * optional border, then paragraphs, then items chosen by type, calling itself for nested sections.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Displays a list of selectable options
 *
 * Shows radio buttons allowing users to select one of the options,
 * with visual grouping and borders
 *
 * @param model - TjmSelectableOptions configuration
 * @param sectionContent - Content builder for each option
 */
@Composable
fun TjmSelectableOptions(
    modifier: Modifier = Modifier,
    model: TjmItemModel.SelectableOptions,
    sectionContent: @Composable (TjmItemModel.TjmSection) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start
    ) {
        // The initial choice is the first option flagged selected, or null if none is flagged.
        // remember has no key, so later changes to model.options do not reset this state while the
        // composable stays in composition.
        val selectedOption = remember { mutableStateOf(model.options.firstOrNull { it.selected }) }

        val selectedColor = WarpTheme.colors.border.selectedActive
        // selectableBackground may be null, in which case thenIfNonNull below applies no
        // background at all.
        val defaultColor = TjmColorProvider.provideBorderColor(model.borderColor)
        val selectableBackground = TjmColorProvider.provideBackgroundColor(model.backgroundColor)
        val borderWidth = WarpTheme.dimensions.borderWidth1

        // Modifier order matters here: the vertical padding sits outside the clip, and the
        // background is applied after the clip so it follows the rounded shape.
        Column(
            modifier = Modifier
                .selectableGroup()
                .animateContentSize()
                .padding(vertical = WarpTheme.dimensions.space2)
                .clip(WarpTheme.shapes.roundedMedium)
                .thenIfNonNull(selectableBackground) {
                    Modifier.background(it)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val borderRadius = WarpTheme.dimensions.borderRadius3

            // Selection is compared by id, so any options sharing an id highlight together. Each
            // option's border colour animates between the default and selected colour over 200 ms.
            model.options.forEachIndexed { index, item ->

                val optionBorderColor by animateColorAsState(
                    targetValue = if (item.id == selectedOption.value?.id) selectedColor else defaultColor,
                    animationSpec = tween(200)
                )

                // This is read here because composable calls cannot be made inside the drawBehind
                // lambda.
                val isSystemInDarkTheme = isSystemInDarkTheme()

                // Only the first and last option get rounded outer corners
                val borderModifier = Modifier.drawBehind {
                    // A stroke is centred on its path, so outer edges are inset by half the width
                    // to keep the line inside the bounds. For example, a 2 px width gives a 1 px
                    // inset.
                    val borderSizePx = borderWidth.toPx()
                    val offset = borderSizePx / 2
                    val boundingRect = size.toRect()
                    // Only the first option's top and the last option's bottom are inset. Interior
                    // edges stay on the bounds, so the shared edge between two neighbours is drawn
                    // by both of them.
                    val rect = boundingRect.copy(
                        left = boundingRect.left + offset,
                        top = if (index == 0) boundingRect.top + offset else boundingRect.top,
                        right = boundingRect.right - offset,
                        bottom = if (index == model.options.lastIndex) boundingRect.bottom - offset else boundingRect.bottom
                    )
                    // With a single option, index 0 is also lastIndex; the 0 branch matches first,
                    // so only the top corners are rounded. Middle options get a plain rectangle
                    // with mitred corners.
                    drawOutline(
                        outline = when (index) {
                            0 -> Outline.Rounded(
                                RoundRect(
                                    rect = rect,
                                    topLeft = CornerRadius(borderRadius.toPx()),
                                    topRight = CornerRadius(borderRadius.toPx()),
                                    bottomLeft = CornerRadius.Zero,
                                    bottomRight = CornerRadius.Zero
                                )
                            )

                            model.options.lastIndex -> Outline.Rounded(
                                RoundRect(
                                    rect = rect,
                                    topLeft = CornerRadius.Zero,
                                    topRight = CornerRadius.Zero,
                                    bottomLeft = CornerRadius(borderRadius.toPx()),
                                    bottomRight = CornerRadius(borderRadius.toPx())
                                )
                            )

                            else -> Outline.Rectangle(rect)
                        },
                        color = optionBorderColor,
                        style = Stroke(
                            width = borderWidth.toPx(),
                            join = StrokeJoin.Miter
                        ),
                        blendMode = if (isSystemInDarkTheme)
                            BlendMode.Lighten
                        else
                            BlendMode.Darken
                    )
                }

                // borderModifier comes before the padding, so the outline traces the option's
                // outer bounds and the content sits inside it. Because neighbours overlap on
                // shared edges, the blend mode keeps the lighter pixel in dark theme and the
                // darker pixel in light theme, instead of letting the later draw overwrite.
                SelectableOption(
                    modifier = borderModifier
                        .padding(
                            vertical = WarpTheme.dimensions.space2,
                            horizontal = WarpTheme.dimensions.space2
                        ),
                    selected = selectedOption.value?.id == item.id,
                    item = item,
                    sectionContent = sectionContent,
                    onClick = { selectedOption.value = item }
                )
            }
        }

        // If an option is chosen, its selectedSection is used even when that is null, so nothing
        // is shown in that case. defaultSection appears only while no option is chosen.
        val content = selectedOption.value.let { if (it != null) it.selectedSection else model.defaultSection }

        content?.let { sectionContent(it) }

    }
}

/**
 * Renders a single selectable option with Radio-button and section content
 */
@Composable
fun SelectableOption(
    modifier: Modifier,
    selected: Boolean,
    item: TjmItemModel.SelectableOptionItem,
    sectionContent: @Composable (TjmItemModel.TjmSection) -> Unit,
    onClick: () -> Unit,
) {
    // clickable is applied before the caller's modifier, so the click area covers the whole row,
    // including the border and padding passed in.
    Row(
        modifier = Modifier
            .clickable(
                onClick = onClick,
            )
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.Top
    ) {
        // The radio shares the row's onClick and has an empty label; the section drawn beside it
        // serves as its visible text.
        WarpRadio(
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
            label = "",
            selected = selected,
            onClick = onClick,
        )

        sectionContent(item.section)
    }
}

/**
 * Renders SmidigConsent sections with consistent styling
 *
 * Applies an optional border with padding, configurable item spacing,
 * and handles child components appropriately
 */
@Composable
fun SmidigConsentSection(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    spacing: Dp = WarpTheme.dimensions.space2,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {
    // The border, shape and padding are built on every call but only used when the section is
    // bordered.
    val border = BorderStroke(
        width = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    val borderShape = WarpTheme.shapes.roundedMedium
    val borderPadding = WarpTheme.dimensions.space1
    val cardModifier = Modifier
        .thenIf(section.bordered == true) {
            Modifier.border(border, borderShape).padding(borderPadding)
        }
        .fillMaxWidth()
        .then(modifier)

    Column(
        modifier = cardModifier,
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // The guard skips the paragraph loop when paragraphs is null or empty.
        if (section.paragraphs.isNotNullOrEmpty()) {
            section.paragraphs.forEach { item ->
                TjmParagraph(
                    paragraph = item,
                    onExternalUrlClick = onExternalUrlClick,
                )
            }
        }

        // A null items list renders nothing after the paragraphs. Item types not matched below
        // fall into the empty else branch and are skipped.
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.TjmList -> {
                    TjmList(list = item)
                }

                is TjmItemModel.Button -> {
                    // Buttons are always marked as internal here. A click reports the button model
                    // itself through onButtonClick.
                    TjmButton(
                        button = item,
                        isExternalLink = false,
                        onClick = {
                            onButtonClick(item)
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                is TjmItemModel.ExpandableBox -> {
                    // Expandable boxes and pricing info receive only the URL callback, never
                    // onButtonClick.
                    TjmExpandable(
                        item = item,
                        onExternalUrlClick = onExternalUrlClick
                    )
                }

                is TjmItemModel.PricingInfo -> {
                    TjmPricingInfo(
                        model = item,
                        onExternalUrlClick = onExternalUrlClick
                    )
                }

                is TjmItemModel.ExpandableSection -> {
                    // Each nested section inside an expandable section is rendered recursively
                    // with the default spacing and no extra modifier. The depth of recursion
                    // follows the nesting in the model.
                    TjmExpandableSection(
                        model = item,
                    ) {
                        SmidigConsentSection(
                            section = it,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }
                }

                is TjmItemModel.Image -> {
                    // align overrides the column's Start alignment for this child only, centring
                    // the image horizontally.
                    TjmImage(
                        image = item,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }

                is TjmItemModel.TjmSection -> SmidigConsentSection(
                    modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                    section = item,
                    onButtonClick = onButtonClick,
                    onExternalUrlClick = onExternalUrlClick,
                )

                else -> {}
            }
        }
    }
}
