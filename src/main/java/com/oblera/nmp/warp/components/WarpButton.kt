/*
 * Defines the design-system button in three overloads. The text overload builds a row of spinner
 * or leading icon, text and trailing icon. The drawable overload turns a resource into an icon and
 * passes it to the text overload. Both end in the slot overload, which picks colours, border,
 * padding and minimum height from the style and flags, then wraps a Material3 Button.
 */
package com.oblera.nmp.warp.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A button of the design system. [icon] is drawn before the text and [trailingIcon] after it;
 * while [loading] a spinner takes the icon's place and clicks are ignored. [small] makes it lower with smaller text, [fullWidth]
 * fills the width it is given.
 */
@Composable
fun WarpButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: WarpButtonStyle = WarpButtonStyle.Primary,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    small: Boolean = false,
    loading: Boolean = false,
    fullWidth: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // Used only for the disabled text colour below.
    val colors = WarpTheme.colors
    // The click is wrapped so a loading button ignores taps. It stays enabled, so it keeps its
    // enabled colours and ripple rather than the disabled look.
    WarpButton(
        onClick = { if (!loading) onClick() },
        modifier = modifier,
        style = style,
        enabled = enabled,
        small = small,
        fullWidth = fullWidth,
    ) {
        // The spinner replaces only the leading icon. The trailing icon is still drawn while
        // loading.
        if (loading) {
            WarpSpinner(size = WarpSpinnerSize.Small)
        } else {
            icon?.invoke()
        }
        // When enabled, the text takes LocalContentColor, which Material's Button sets to the
        // style's content colour. When disabled it uses text.subtle, the same colour as
        // disabledContentColor. The text is centred and cut with an ellipsis after maxLines.
        WarpText(
            text = text,
            color = if (enabled) LocalContentColor.current else colors.text.subtle,
            style = if (small) WarpTextStyle.CaptionStrong else WarpTextStyle.BodyStrong,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
        // Drawn last, after the text, and still present while loading.
        trailingIcon?.invoke()
    }
}

/**
 * The button of the design system drawing [content] in a row, in the colours of [style].
 */
@Composable
fun WarpButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: WarpButtonStyle = WarpButtonStyle.Primary,
    enabled: Boolean = true,
    small: Boolean = false,
    fullWidth: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    val colors = WarpTheme.colors
    // Each style gives a container, a content colour and an optional border colour. Only Secondary
    // and Utility have borders, and the three Quiet styles have transparent containers.
    val (container, contentColor, border) = when (style) {
        WarpButtonStyle.Primary ->
            Triple(colors.components.button.primaryBackground, colors.text.inverted, null)
        WarpButtonStyle.Secondary ->
            Triple(colors.background.default, colors.text.link, colors.border.default)
        WarpButtonStyle.Quiet -> Triple(Color.Transparent, colors.text.link, null)
        WarpButtonStyle.Negative -> Triple(colors.background.negative, colors.text.inverted, null)
        WarpButtonStyle.NegativeQuiet -> Triple(Color.Transparent, colors.text.negative, null)
        WarpButtonStyle.Utility ->
            Triple(colors.background.default, colors.text.default, colors.border.default)
        WarpButtonStyle.UtilityQuiet -> Triple(Color.Transparent, colors.text.default, null)
    }
    val dimensions = WarpTheme.dimensions
    // fillMaxWidth is added only for fullWidth. The minimum height is space4 when small, otherwise
    // minimumTouchSize. The border is dropped entirely when disabled, and disabled buttons use
    // disabledSubtle behind subtle text whatever the style.
    Button(
        onClick = onClick,
        modifier = modifier
            .then(if (fullWidth) Modifier.fillMaxWidth() else Modifier)
            .defaultMinSize(minHeight = if (small) dimensions.space4 else dimensions.minimumTouchSize),
        enabled = enabled,
        shape = WarpTheme.shapes.roundedMedium,
        colors = ButtonDefaults.buttonColors(
            containerColor = container,
            contentColor = contentColor,
            disabledContainerColor = colors.background.disabledSubtle,
            disabledContentColor = colors.text.subtle,
        ),
        border = border?.takeIf { enabled }?.let { BorderStroke(dimensions.borderWidth2, it) },
        contentPadding = if (small) {
            // Small buttons use tighter padding: space15 across and space05 down.
            PaddingValues(horizontal = dimensions.space15, vertical = dimensions.space05)
        } else {
            // Normal buttons use space2 across and space1 down.
            PaddingValues(horizontal = dimensions.space2, vertical = dimensions.space1)
        },
    ) {
        // The content is laid out in a row with space1 between items and centred vertically.
        Row(
            horizontalArrangement = Arrangement.spacedBy(dimensions.space1),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/**
 * The same button with a drawable resource as its icon, read out as [iconDescription]; the icon
 * comes after the text when [iconRight] is set.
 */
@Composable
fun WarpButton(
    text: String,
    onClick: () -> Unit,
    @DrawableRes icon: Int?,
    modifier: Modifier = Modifier,
    style: WarpButtonStyle = WarpButtonStyle.Primary,
    enabled: Boolean = true,
    iconDescription: String? = null,
    iconRight: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    small: Boolean = false,
    loading: Boolean = false,
    fullWidth: Boolean = false,
) {
    // Stays null when icon is null, so neither icon slot gets content. The Icon has no tint, so it
    // takes the button's content colour from LocalContentColor.
    val iconView: (@Composable () -> Unit)? = icon?.let { resource ->
        @Composable { Icon(painterResource(resource), iconDescription, Modifier.size(WarpTheme.dimensions.icon.small)) }
    }
    // iconRight sends the icon to exactly one slot. For example, with loading and iconRight true,
    // the spinner sits before the text and the icon still sits after it.
    WarpButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        style = style,
        enabled = enabled,
        icon = if (iconRight) null else iconView,
        maxLines = maxLines,
        small = small,
        loading = loading,
        fullWidth = fullWidth,
        trailingIcon = if (iconRight) iconView else null,
    )
}
