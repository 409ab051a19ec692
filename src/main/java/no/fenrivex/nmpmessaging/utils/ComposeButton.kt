/*
 * Draws themed Material buttons in two forms. FinnButton is a filled button: the ButtonStyle
 * subtype picks its colors, border and elevation, and the style's ButtonSize picks its width,
 * minimum height, text style and text padding. FinnBorderlessButton is a text-only button whose
 * text color comes from the style and whose weight comes from the strong flag. FinnButton builds
 * its modifier chain in a fixed order: first the width helper, then the caller's modifier, then
 * the height floor. Both buttons put their label beside an optional icon through AdjacentIcon, and
 * both drop minimum touch target enforcement when waiveAccessibility is true.
 */
package no.fenrivex.nmpmessaging.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.dna.R
import theme.FinnTheme
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp


@Preview(showBackground = true)
@Composable
private fun ComposeButton() {
    // Lays out one sample of each style, spaced by paddingMedium, for a quick look at the defaults
    // without the full matrix below.
    Column(verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium)) {
        FinnButton(text = "FinnButtonPrimary", style = ButtonStyle.Primary(), onClick = {})
        FinnButton(text = "FinnButtonDestructive", style = ButtonStyle.Destructive(), onClick = {})
        // The default maxLines of 1 with ellipsis overflow applies here, so this long label is cut
        // with an ellipsis when the column is narrower than the text.
        FinnButton(
            text = "FinnButtonCustomTextOverflowEllipsisMightAppear",
            style = ButtonStyle.Custom(
                backgroundColor = colorResource(id = R.color.text_on_bright),
                contentColor = Color(0xFF2EE69F)
            ),
            onClick = {}
        )
        // MediumWrap sizes to its content, so the caller's align(CenterHorizontally) has a visible
        // effect. With Medium, fillMaxWidth would span the column and centering would show
        // nothing.
        FinnButton(
            text = "FinnButtonWrapWidth",
            iconConfig = IconConfig(R.drawable.ic_alphabetical_sorting),
            style = ButtonStyle.Primary(
                size = ButtonSize.MediumWrap
            ),
            modifier = Modifier.align(CenterHorizontally),
            onClick = {}
        )
        // Two weight(1f) columns split the row in half. Each Small button gets fillMaxWidth from
        // the caller, and that sits inside the helper's wrapContentWidth, so the button still
        // stretches across its half.
        Row {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = FinnTheme.dimensions.paddingSmall),
                horizontalAlignment = CenterHorizontally
            ) {
                FinnButton(
                    text = "PrimarySmall",
                    style = ButtonStyle.Primary(size = ButtonSize.Small),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {}
                )
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = FinnTheme.dimensions.paddingSmall),
                horizontalAlignment = CenterHorizontally
            ) {
                FinnButton(
                    text = "SecondarySmall",
                    iconConfig = IconConfig(R.drawable.ic_location_pin),
                    style = ButtonStyle.Secondary(size = ButtonSize.Small),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {}
                )
            }
        }
        FinnButton(text = "FinnButtonSecondary", style = ButtonStyle.Secondary(), onClick = {})
        // When disabled, every style draws btnDisabled behind textOnDark content, so this
        // Secondary shows the shared disabled look.
        FinnButton(text = "FinnButton Disabled", enabled = false, style = ButtonStyle.Secondary(), onClick = {})
    }
}

/**
 * Renders a filled button from style and size. maxLines bounds the label, and longer text ends in
 * an ellipsis. shape defaults to the theme's small rounded corner. iconConfig, when non-null, adds
 * an icon next to the label.
 */
@Composable
public fun FinnButton(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = 1,
    iconConfig: IconConfig? = null,
    onClick: () -> Unit,
    style: ButtonStyle,
    enabled: Boolean = true,
    waiveAccessibility: Boolean = false,
    shape: Shape = FinnTheme.shapes.roundedCornerSmall,
) {
    // The helper starts from a fresh Modifier, and the caller's modifier is chained after it.
    // Caller sizing such as fillMaxWidth is therefore applied inside wrapContentWidth and can
    // override it. Caller padding is applied inside fillMaxWidth, so the padding stays within the
    // full width.
    val buttonWidthModifier =
        buttonWidthModifier(Modifier, style.size).then(modifier)

    // The height floor is appended last, inside everything else. Because it uses defaultMinSize,
    // it only sets a minimum height when the incoming constraints leave none, so a caller-imposed
    // height still wins.
    val buttonHeightModifier = buttonHeightModifier(
        modifier = buttonWidthModifier,
        size = style.size
    )

    // None of these when expressions has an else branch, so adding a ButtonStyle subtype means
    // adding it to each of them. Custom takes its own backgroundColor instead of a theme color.
    val btnPrimary = when (style) {
        is ButtonStyle.Primary -> FinnTheme.colors.btnPrimary
        is ButtonStyle.Secondary -> FinnTheme.colors.btnSecondary
        is ButtonStyle.Destructive -> FinnTheme.colors.btnAttention
        is ButtonStyle.Custom -> style.backgroundColor
    }

    // Secondary draws textAction on btnSecondary. Primary and Destructive both use textOnDark on
    // their darker backgrounds.
    val textOnDark = when (style) {
        is ButtonStyle.Primary -> FinnTheme.colors.textOnDark
        is ButtonStyle.Secondary -> FinnTheme.colors.textAction
        is ButtonStyle.Destructive -> FinnTheme.colors.textOnDark
        is ButtonStyle.Custom -> style.contentColor
    }

    // The disabled colors are the same for every style. For example, a disabled Custom button
    // ignores its backgroundColor and contentColor and shows btnDisabled with textOnDark.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = btnPrimary,
        contentColor = textOnDark,
        disabledBackgroundColor = FinnTheme.colors.btnDisabled,
        disabledContentColor = FinnTheme.colors.textOnDark
    )

    // Only Secondary gets an outline, strokeMedium wide in decorationSubtle. Every other style
    // passes a null border.
    val border = when (style) {
        is ButtonStyle.Primary -> null
        is ButtonStyle.Secondary -> BorderStroke(
            width = FinnTheme.dimensions.strokeMedium,
            color = FinnTheme.colors.decorationSubtle
        )

        is ButtonStyle.Destructive -> null
        is ButtonStyle.Custom -> null
    }

    // Secondary buttons have no elevation, the others use the default one
    val elevation = when (style) {
        is ButtonStyle.Primary -> ButtonDefaults.elevation()
        is ButtonStyle.Secondary -> null
        is ButtonStyle.Destructive -> ButtonDefaults.elevation()
        is ButtonStyle.Custom -> ButtonDefaults.elevation()
    }

    // Text weight depends only on size: Small uses detailStrong, and both Medium variants share
    // bodyStrong.
    val textStyle = when (style.size) {
        ButtonSize.Small -> FinnTheme.typography.detailStrong
        ButtonSize.Medium -> FinnTheme.typography.bodyStrong
        ButtonSize.MediumWrap -> FinnTheme.typography.bodyStrong
    }

    // The local is true unless waiveAccessibility is set. When it is true, Material enlarges the
    // clickable area to the minimum touch target. Setting the flag lets a Small button keep its
    // compact footprint.
    CompositionLocalProvider(
        LocalMinimumTouchTargetEnforcement provides !waiveAccessibility,
    ) {
        // Vertical content padding is zero because vertical spacing comes from the Text padding
        // below. The minimum height comes from the height helper. Horizontal padding is
        // paddingMedium for every size.
        Button(
            onClick = onClick,
            modifier = buttonHeightModifier,
            enabled = enabled,
            elevation = elevation,
            shape = shape,
            border = border,
            colors = buttonColors,
            contentPadding = PaddingValues(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = 0.dp
            ),
        ) {
            // The icon tint is the content color resolved for the current enabled state, so a
            // disabled button tints its icon with textOnDark, the same as its label.
            AdjacentIcon(
                iconConfig = iconConfig,
                tintColor = buttonColors.contentColor(enabled).value
            ) {
                // The vertical padding around the text sets the content height together with the
                // line height. The button grows past its min-height floor only when this sum is
                // larger. Small uses paddingXSmall on each side, and both Medium sizes use
                // paddingSmall.
                val verticalPadding = when (style.size) {
                    ButtonSize.Medium -> FinnTheme.dimensions.paddingSmall
                    ButtonSize.MediumWrap -> FinnTheme.dimensions.paddingSmall
                    ButtonSize.Small -> FinnTheme.dimensions.paddingXSmall
                }

                // The semantics block sets the label as the content description for accessibility
                // services. The text color is resolved again for the enabled state, so label and
                // icon always match.
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(vertical = verticalPadding)
                        .semantics { contentDescription = text },
                    color = buttonColors.contentColor(enabled).value,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis,
                    style = textStyle
                )
            }
        }
    }
}

/**
 * Renders a text-only button. strong defaults to true only when the size is Small, so a Small
 * button is bold and a Medium button is regular unless the caller overrides it. Every size uses
 * btnSmallMinHeight as the minimum height and minTouchTarget as the minimum width.
 */
@Composable
public fun FinnBorderlessButton(
    modifier: Modifier = Modifier,
    style: ButtonStyle,
    strong: Boolean = style.size == ButtonSize.Small,
    text: String,
    maxLines: Int = 1,
    iconConfig: IconConfig? = null,
    enabled: Boolean = true,
    waiveAccessibility: Boolean = false,
    onClick: () -> Unit
) {
    CompositionLocalProvider(
        LocalMinimumTouchTargetEnforcement provides !waiveAccessibility,
    ) {
        // defaultMinSize comes after the caller's modifier and only fills unset minimums, so a
        // caller size, such as the preview's Modifier.size, takes precedence over these floors.
        TextButton(
            onClick = onClick,
            modifier = modifier.defaultMinSize(
                minWidth = FinnTheme.dimensions.minTouchTarget,
                minHeight = FinnTheme.dimensions.btnSmallMinHeight
            ),
            enabled = enabled,
            shape = FinnTheme.shapes.roundedCornerSmall,
        ) {
            // Primary and Secondary share textAction here, Destructive uses textCritical and
            // Custom uses its contentColor. Custom's backgroundColor is never used by this button.
            val textColor = when (style) {
                is ButtonStyle.Primary -> FinnTheme.colors.textAction
                is ButtonStyle.Secondary -> FinnTheme.colors.textAction
                is ButtonStyle.Destructive -> FinnTheme.colors.textCritical
                is ButtonStyle.Custom -> style.contentColor
            }

            // Only the content color of these colors is read below. The background colors are
            // never passed to TextButton.
            val buttonColors = ButtonDefaults.buttonColors(
                contentColor = textColor,
                disabledContentColor = FinnTheme.colors.textDisabled
            )

            // For example, with enabled false this resolves to textDisabled whatever the style.
            val resolvedContentColor = buttonColors.contentColor(enabled).value

            // An explicit tint in iconConfig overrides the resolved color, including when the
            // button is disabled. Only a null tint falls back to the text color.
            val iconTintColor = iconConfig?.tint ?: resolvedContentColor

            AdjacentIcon(
                iconConfig = iconConfig,
                tintColor = iconTintColor
            ) {
                // Size picks the family and strong picks the weight. With defaults, a Small button
                // gets detailStrong, and a Medium or MediumWrap button gets body because strong
                // defaults to false for them.
                val textStyle = when (style.size) {
                    ButtonSize.Small -> {
                        if (strong) {
                            FinnTheme.typography.detailStrong
                        } else {
                            FinnTheme.typography.detail
                        }
                    }

                    ButtonSize.Medium -> {
                        if (strong) {
                            FinnTheme.typography.bodyStrong
                        } else {
                            FinnTheme.typography.body
                        }
                    }

                    ButtonSize.MediumWrap -> {
                        if (strong) {
                            FinnTheme.typography.bodyStrong
                        } else {
                            FinnTheme.typography.body
                        }
                    }
                }

                // The text uses the same resolved color as the icon fallback, so label and
                // untinted icon change together when the button is disabled.
                Text(
                    text = text,
                    color = resolvedContentColor,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis,
                    style = textStyle
                )
            }
        }
    }
}

// region private functions
private fun buttonWidthModifier(modifier: Modifier, size: ButtonSize): Modifier {
    // Only Medium stretches to the full available width. Small and MediumWrap measure to their
    // content, which FinnButton relies on for compact buttons.
    return when (size) {
        ButtonSize.Small -> modifier.wrapContentWidth()
        ButtonSize.Medium -> modifier.fillMaxWidth()
        ButtonSize.MediumWrap -> modifier.wrapContentWidth()
    }
}

@Suppress("UnnecessaryComposedModifier") // composed gives access to the theme's dimensions
private fun buttonHeightModifier(modifier: Modifier, size: ButtonSize): Modifier {
    // Inside composed, defaultMinSize and then are called on the factory's fresh Modifier
    // receiver. The result is just the height floor, which composed attaches after the incoming
    // modifier.
    return modifier.composed {
        // Both Medium sizes share btnRegularMinHeight, and Small uses the lower btnSmallMinHeight.
        when (size) {
            ButtonSize.MediumWrap -> then(
                defaultMinSize(
                    minHeight = FinnTheme.dimensions.btnRegularMinHeight
                )
            )

            ButtonSize.Medium -> then(
                defaultMinSize(
                    minHeight = FinnTheme.dimensions.btnRegularMinHeight
                )
            )

            ButtonSize.Small -> then(
                defaultMinSize(
                    minHeight = FinnTheme.dimensions.btnSmallMinHeight
                )
            )
        }
    }
}
// endregion

// region preview
@Preview
@Composable
fun FinnButtons() {
    // Wrapping in FinnTheme provides the theme values that every FinnTheme lookup below reads.
    FinnTheme {
        Column {
            // Covers three sizes in each style except Destructive Small, which is not listed.
            val buttonStyles = listOf(
                ButtonStyle.Primary(ButtonSize.MediumWrap),
                ButtonStyle.Secondary(ButtonSize.MediumWrap),
                ButtonStyle.Destructive(ButtonSize.MediumWrap),
                ButtonStyle.Primary(ButtonSize.Medium),
                ButtonStyle.Secondary(ButtonSize.Medium),
                ButtonStyle.Destructive(ButtonSize.Medium),
                ButtonStyle.Primary(ButtonSize.Small),
                ButtonStyle.Secondary(ButtonSize.Small),
            )

            // region buttons
            buttonStyles.forEach { style ->
                val buttonTextLengths = listOf(
                    "testy",
                    "testy",
                    "testy testy testy testy testy testy testy testy testy"
                )

                // For every label there are six variants: no icon, icon at Start, End and Top,
                // disabled, and disabled with icons. That gives 8 styles × 3 labels × 6 = 144
                // buttons.
                buttonTextLengths.forEach { text ->
                    FinnButton(
                        onClick = { },
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                        style = style,
                        text = text,
                        iconConfig = null
                    )

                    FinnButton(
                        onClick = { },
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                        style = style,
                        text = text,
                        iconConfig = IconConfig(
                            iconResource = R.drawable.ic_info,
                            description = null,
                            iconPlacement = IconPlacement.Start
                        )
                    )

                    FinnButton(
                        onClick = { },
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                        style = style,
                        text = text,
                        iconConfig = IconConfig(
                            iconResource = R.drawable.ic_info,
                            description = null,
                            iconPlacement = IconPlacement.End
                        )
                    )

                    FinnButton(
                        onClick = { },
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                        style = style,
                        text = text,
                        iconConfig = IconConfig(
                            iconResource = R.drawable.ic_info,
                            description = null,
                            iconPlacement = IconPlacement.Top
                        )
                    )

                    FinnButton(
                        onClick = { },
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                        style = style,
                        text = text,
                        enabled = false
                    )

                    // This is the disabled variant that has an icon. It uses the Top placement, so
                    // disabled icon tinting can be checked.
                    FinnButton(
                        onClick = { },
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                        style = style,
                        text = text,
                        enabled = false,
                        iconConfig = IconConfig(
                            iconResource = R.drawable.ic_info,
                            description = null,
                            iconPlacement = IconPlacement.Top
                        )
                    )
                }
            }
            // endregion

            // Create a Row with padding around
            Row(modifier = Modifier.padding(FinnTheme.dimensions.paddingSmall)) {

                // region borderless buttons
                val buttonTextLengths = listOf(
                    "text",
                    "testy testy testy testy testy testy testy testy testy"
                )

                // For each of the two labels, this block renders ten borderless variants that mix
                // size, enabled state, strong default and icon placement, twenty in total.
                buttonTextLengths.forEach { text ->

                    // Borderless buttons
                    FinnBorderlessButton(
                        text = text,
                        onClick = { },
                        style = ButtonStyle.Primary(ButtonSize.Small)
                    )

                    FinnBorderlessButton(
                        text = text,
                        enabled = false,
                        onClick = { },
                        style = ButtonStyle.Primary(ButtonSize.Small)
                    )

                    FinnBorderlessButton(
                        text = text,
                        onClick = { },
                        style = ButtonStyle.Primary(ButtonSize.Medium)
                    )

                    FinnBorderlessButton(
                        text = text,
                        enabled = false,
                        onClick = { },
                        style = ButtonStyle.Primary(ButtonSize.Medium)
                    )

                    // Modifier.size fixes both dimensions to paddingXLarge. Because defaultMinSize
                    // only fills unset minimums, the button stays that small and the label and
                    // icon must fit or be cut off.
                    FinnBorderlessButton(
                        text = text,
                        onClick = { },
                        iconConfig = IconConfig(
                            iconResource = R.drawable.groups_24_svg,
                            description = "",
                            iconPlacement = IconPlacement.Start
                        ),
                        modifier = Modifier.size(FinnTheme.dimensions.paddingXLarge),
                        style = ButtonStyle.Primary(ButtonSize.Small)
                    )

                    FinnBorderlessButton(
                        text = text,
                        onClick = { },
                        iconConfig = IconConfig(
                            iconResource = R.drawable.groups_24_svg,
                            description = "",
                            iconPlacement = IconPlacement.End
                        ),
                        modifier = Modifier.size(FinnTheme.dimensions.paddingXLarge),
                        style = ButtonStyle.Primary(ButtonSize.Small)
                    )

                    FinnBorderlessButton(
                        text = text,
                        onClick = { },
                        style = ButtonStyle.Primary(ButtonSize.Small),
                        iconConfig = null,
                    )

                    FinnBorderlessButton(
                        text = text,
                        onClick = { },
                        style = ButtonStyle.Primary(ButtonSize.Medium),
                        iconConfig = IconConfig(
                            iconResource = R.drawable.groups_24_svg,
                            description = "",
                            iconPlacement = IconPlacement.Start
                        )
                    )

                    FinnBorderlessButton(
                        text = text,
                        onClick = { },
                        style = ButtonStyle.Primary(ButtonSize.Medium),
                        iconConfig = IconConfig(
                            iconResource = R.drawable.groups_24_svg,
                            description = "",
                            iconPlacement = IconPlacement.End
                        )
                    )

                    FinnBorderlessButton(
                        text = text,
                        onClick = { },
                        style = ButtonStyle.Primary(ButtonSize.Medium),
                        iconConfig = null,
                    )
                }
            }
            // endregion
        }
    }
}
// endregion
