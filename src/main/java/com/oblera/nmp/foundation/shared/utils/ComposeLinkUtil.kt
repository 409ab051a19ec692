/*
 * Builds text link styles from the theme's link color. It is composable because it reads the theme
 * and the ripple configuration from the current composition.
 */
package com.oblera.nmp.foundation.shared.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.material3.LocalRippleConfiguration
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun getTextLinkStyle(
    underline: Boolean = false,
): TextLinkStyles = TextLinkStyles(
    style = if (underline) {
        SpanStyle(
            color = WarpTheme.colors.text.link,
            textDecoration = TextDecoration.Underline,
        )
    } else {
        SpanStyle(color = WarpTheme.colors.text.link)
    },
    focusedStyle = SpanStyle(color = LocalRippleConfiguration.current?.color?.copy(alpha = LocalRippleConfiguration.current?.rippleAlpha?.focusedAlpha ?: 0.5f) ?: Color.Unspecified),
)
