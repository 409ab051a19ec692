/*
 * Draws themed Material buttons in two forms: a filled button whose background, border and
 * elevation follow the ButtonStyle variant, and a borderless text button where the variant only
 * picks the text color. Both read colors, dimensions and typography from FinnTheme during
 * composition. The style's variant and its ButtonSize drive those choices, and the label goes
 * beside an optional icon through AdjacentIcon. Each wraps the Material button in a
 * CompositionLocalProvider that turns minimum touch-target enforcement off when disableTouchTarget
 * is true. Two private Modifier extensions turn ButtonSize into the filled button's width and
 * minimum height, and two previews show the variants inside FinnTheme.
 */
package no.fenrivex.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.icon.AdjacentIcon
import no.fenrivex.icon.IconConfig
import theme.FinnTheme

/**
 * Filled button. The `when` expressions below have no else branch, so ButtonStyle must be sealed
 * with exactly the Primary, Secondary, Destructive and Custom cases, and adding a case forces
 * every branch here to be updated. The `border` and `elevated` parameters only take effect for
 * Custom.
 */
@Composable
fun FinnButton(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = 1,
    iconConfig: IconConfig? = null,
    onClick: () -> Unit,
    style: ButtonStyle,
    enabled: Boolean = true,
    border: BorderStroke? = null,
    elevated: Boolean? = null,
    disableTouchTarget: Boolean = false,
    shape: Shape = FinnTheme.shapes.roundedCornerSmall,
) {
    // Order matters: the size-based width rule comes before the caller's modifier, and the minimum
    // height is appended after it. defaultMinSize only acts when the incoming minimum height is
    // zero, so a caller's own height constraint still decides.
    val buttonModifiers =
        Modifier
            .buttonWidthModifier(style.size)
            .then(modifier)
            .buttonHeightModifier(style.size)

    // This padding is vertical only and goes on the Text. The horizontal padding comes from the
    // Button's contentPadding, so the two do not stack.
    val contentPaddingDimension =
        when (style.size) {
            ButtonSize.Medium -> FinnTheme.dimensions.paddingSmall
            ButtonSize.MediumWrap -> FinnTheme.dimensions.paddingSmall
            ButtonSize.Small -> FinnTheme.dimensions.paddingXSmall
        }

    val primaryBackground =
        when (style) {
            is ButtonStyle.Primary -> FinnTheme.warpColors.components.button.primaryBackground
            is ButtonStyle.Secondary -> FinnTheme.warpColors.background.default
            is ButtonStyle.Destructive -> FinnTheme.warpColors.background.negative
            is ButtonStyle.Custom -> style.backgroundColor
        }

    val contentColor =
        when (style) {
            is ButtonStyle.Primary -> FinnTheme.warpColors.text.inverted
            is ButtonStyle.Secondary -> FinnTheme.warpColors.text.link
            is ButtonStyle.Destructive -> FinnTheme.warpColors.text.inverted
            is ButtonStyle.Custom -> style.textColor
        }

    // The disabled colors are the same for every variant, Custom included, so a disabled Custom
    // button ignores its own backgroundColor and textColor.
    val colors =
        ButtonDefaults.buttonColors(
            backgroundColor = primaryBackground,
            contentColor = contentColor,
            disabledBackgroundColor = FinnTheme.warpColors.background.disabled,
            disabledContentColor = FinnTheme.warpColors.text.inverted,
        )

    // The `border` argument is read only for Custom. Secondary always gets the theme stroke, and
    // Primary and Destructive always get none, whatever the caller passes.
    val buttonBorder =
        when (style) {
            is ButtonStyle.Secondary -> BorderStroke(
                width = FinnTheme.dimensions.strokeMedium,
                color = FinnTheme.warpColors.border.default,
            )

            is ButtonStyle.Custom -> border

            else -> null
        }

    // For Custom, `elevated != false` treats null like true. For example, elevated = null gives
    // the default elevation, and only an explicit false removes it. Secondary is always flat, and
    // Primary and Destructive always use the default elevation.
    val buttonElevation =
        when (style) {
            is ButtonStyle.Secondary -> null
            is ButtonStyle.Custom -> if (elevated != false) ButtonDefaults.elevation() else null
            else -> ButtonDefaults.elevation()
        }

    val textStyle =
        when (style.size) {
            ButtonSize.Small -> FinnTheme.typography.detailStrong
            ButtonSize.Medium -> FinnTheme.typography.bodyStrong
            ButtonSize.MediumWrap -> FinnTheme.typography.bodyStrong
        }

    // The provided value is the inverse of the flag, so disableTouchTarget = true turns
    // enforcement off and lets the button be smaller than the minimum touch target.
    CompositionLocalProvider(
        LocalMinimumTouchTargetEnforcement provides !disableTouchTarget,
    ) {
        Button(
            onClick = onClick,
            modifier = buttonModifiers,
            enabled = enabled,
            elevation = buttonElevation,
            shape = shape,
            border = buttonBorder,
            colors = colors,
            contentPadding =
                PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium),
        ) {
            // The icon and the text read the same enabled-dependent content color. A disabled
            // button therefore draws both in text.inverted over background.disabled.
            AdjacentIcon(
                config = iconConfig,
                color = colors.contentColor(enabled = enabled).value,
            ) {
                // The semantics block sets the content description to the visible text, so
                // accessibility services read the label text.
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(vertical = contentPaddingDimension)
                        .semantics { this.contentDescription = text },
                    color = colors.contentColor(enabled = enabled).value,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = textStyle,
                )
            }
        }
    }
}

/**
 * Text-only button. The default for `strong` is computed from the `style` argument, which works
 * because `style` is declared earlier. A Small size defaults to strong (detailStrong), and Medium
 * or MediumWrap default to regular weight (body).
 */
@Composable
fun FinnBorderlessButton(
    modifier: Modifier = Modifier,
    style: ButtonStyle,
    strong: Boolean = style.size == ButtonSize.Small,
    text: String,
    maxLines: Int = 1,
    iconConfig: IconConfig? = null,
    enabled: Boolean = true,
    disableTouchTarget: Boolean = false,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    onClick: () -> Unit,
) {
    CompositionLocalProvider(
        LocalMinimumTouchTargetEnforcement provides !disableTouchTarget,
    ) {
        // The minimum height is always the small-button height, even for Medium styles, and the
        // minimum width is the theme's touch-target size. Neither follows ButtonSize.
        val height = FinnTheme.dimensions.btnSmallMinHeight
        val minTouchTarget = FinnTheme.dimensions.minTouchTarget

        val textButtonModifier =
            modifier.defaultMinSize(
                minWidth = minTouchTarget,
                minHeight = height,
            )

        // The shape is fixed here and cannot be overridden by callers, unlike FinnButton's `shape`
        // parameter.
        val textButtonShape = FinnTheme.shapes.roundedCornerSmall

        TextButton(
            onClick = onClick,
            modifier = textButtonModifier,
            enabled = enabled,
            shape = textButtonShape,
            contentPadding = contentPadding,
        ) {
            // Primary and Secondary share the link color here, so in this form they look the same.
            // Destructive uses text.negative.
            val textColor =
                when (style) {
                    is ButtonStyle.Primary -> FinnTheme.warpColors.text.link
                    is ButtonStyle.Secondary -> FinnTheme.warpColors.text.link
                    is ButtonStyle.Destructive -> FinnTheme.warpColors.text.negative
                    is ButtonStyle.Custom -> style.textColor
                }

            // buttonColors is built only to pick between the enabled and disabled content color,
            // and its background colors are never used. The disabled color here is text.disabled,
            // while FinnButton uses text.inverted.
            val contentColor =
                ButtonDefaults
                    .buttonColors(
                        contentColor = textColor,
                        disabledContentColor = FinnTheme.warpColors.text.disabled,
                    ).contentColor(enabled = enabled)
                    .value

            AdjacentIcon(
                config = iconConfig,
                color = contentColor,
            ) {
                val finnTypography = FinnTheme.typography
                // Size chooses the type family and `strong` chooses the weight. For example,
                // Medium with strong = false gives body, and Small with the default strong gives
                // detailStrong.
                val textStyle =
                    when (style.size) {
                        ButtonSize.Small -> if (strong) finnTypography.detailStrong else finnTypography.detail
                        ButtonSize.Medium -> if (strong) finnTypography.bodyStrong else finnTypography.body
                        ButtonSize.MediumWrap -> if (strong) finnTypography.bodyStrong else finnTypography.body
                    }

                Text(
                    text = text,
                    color = contentColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = textStyle,
                )
            }
        }
    }
}

/**
 * Only Medium stretches to the full available width. Small and MediumWrap shrink to their content,
 * and that is the only difference between Medium and MediumWrap.
 */
private fun Modifier.buttonWidthModifier(size: ButtonSize) =
    when (size) {
        ButtonSize.Small -> wrapContentWidth()
        ButtonSize.Medium -> fillMaxWidth()
        ButtonSize.MediumWrap -> wrapContentWidth()
    }

/**
 * `composed` is needed because FinnTheme.dimensions can only be read in a composable context, and
 * a plain Modifier extension has none.
 */
private fun Modifier.buttonHeightModifier(size: ButtonSize) =
    composed {
        when (size) {
            ButtonSize.Small -> {
                then(defaultMinSize(minHeight = FinnTheme.dimensions.btnSmallMinHeight))
            }

            // Medium and MediumWrap share the regular minimum height, so they differ only in
            // width.
            ButtonSize.Medium -> {
                then(
                    defaultMinSize(minHeight = FinnTheme.dimensions.btnRegularMinHeight),
                )
            }

            ButtonSize.MediumWrap -> {
                then(
                    defaultMinSize(minHeight = FinnTheme.dimensions.btnRegularMinHeight),
                )
            }
        }
    }

/**
 * Preview of FinnButton covering Primary, Secondary and Destructive at their default and Medium
 * sizes, with full-width, wrapped and disabled cases.
 */
@Preview
@Composable
fun FinnButtons() {
    FinnTheme {
        Column(
            modifier = Modifier
                .background(FinnTheme.warpColors.background.default)
                .padding(FinnTheme.dimensions.paddingXLarge),
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.spaceLarge),
        ) {
            FinnButton(
                style = ButtonStyle.Primary(),
                onClick = { },
                text = "Button",
            )

            FinnButton(
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Primary(ButtonSize.Medium),
                onClick = { },
                text = "Button",
            )

            FinnButton(
                style = ButtonStyle.Secondary(),
                onClick = { },
                text = "Button",
            )

            FinnButton(
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Secondary(),
                onClick = { },
                text = "Button",
            )

            FinnButton(
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Primary(ButtonSize.Medium),
                enabled = false,
                onClick = { },
                text = "Button",
            )

            FinnButton(
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Secondary(),
                enabled = false,
                onClick = { },
                text = "Button",
            )

            FinnButton(
                style = ButtonStyle.Destructive(),
                onClick = { },
                text = "Button",
            )

            FinnButton(
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Destructive(ButtonSize.Medium),
                onClick = { },
                text = "Button",
            )
        }
    }
}

/**
 * Preview of FinnBorderlessButton covering Small and Medium sizes, the non-strong Medium case and
 * disabled buttons.
 */
@Preview
@Composable
fun FinnTextButtons() {
    FinnTheme {
        Column(
            modifier = Modifier
                .background(FinnTheme.warpColors.background.default)
                .padding(FinnTheme.dimensions.paddingXLarge),
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.spaceLarge),
        ) {
            FinnBorderlessButton(
                style = ButtonStyle.Primary(ButtonSize.Small),
                onClick = { },
                text = "Button",
            )

            FinnBorderlessButton(
                style = ButtonStyle.Secondary(ButtonSize.Small),
                onClick = { },
                text = "Button",
            )

            FinnBorderlessButton(
                style = ButtonStyle.Destructive(ButtonSize.Small),
                enabled = false,
                onClick = { },
                text = "Button",
            )

            FinnBorderlessButton(
                style = ButtonStyle.Primary(ButtonSize.Medium),
                strong = false,
                onClick = { },
                text = "Button",
            )

            FinnBorderlessButton(
                style = ButtonStyle.Secondary(ButtonSize.Medium),
                onClick = { },
                text = "Button",
            )

            FinnBorderlessButton(
                style = ButtonStyle.Destructive(ButtonSize.Medium),
                enabled = false,
                onClick = { },
                text = "Button",
            )

            FinnBorderlessButton(
                style = ButtonStyle.Secondary(ButtonSize.Small),
                enabled = false,
                onClick = { },
                text = "Button",
            )
        }
    }
}
