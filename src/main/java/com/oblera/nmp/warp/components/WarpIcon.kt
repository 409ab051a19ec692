package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.theme.WarpBrandIconResource
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A [Icon] composable that draws a [WarpIconResource].
 *
 * Brand icons ([WarpBrandIconResource]) keep their own colors; any other icon is tinted with [tint],
 * which is [color] unless given.
 *
 * @see WarpIconResource
 */
@Composable
public fun WarpIcon(
    modifier: Modifier = Modifier,
    icon: WarpIconResource,
    size: Dp = WarpTheme.dimensions.icon.default,
    color: Color = WarpTheme.colors.icon.default,
    tint: Color = color,
    contentDescription: String? = icon.description,
) {
    IconView(modifier, icon, tint, size, contentDescription)
}

/**
 * A [Icon] composable that draws the icon from [WarpResources.icons] whose identifier, or else
 * name, matches [identifier]. Nothing is drawn when no icon matches.
 *
 * @see WarpIconResource
 */
@Composable
public fun WarpIcon(
    modifier: Modifier = Modifier,
    identifier: String,
    size: Dp = WarpTheme.dimensions.icon.default,
    color: Color = WarpTheme.colors.icon.default,
    tint: Color = color,
) {
    // Identifier match wins; the name lookup runs only when no identifier matches.
    val icon = WarpResources.icons.getIconByIdentifier(identifier)
        ?: WarpResources.icons.getIconByName(identifier)
    // An unmatched string draws nothing and takes no space, not even size.
    if (icon != null) {
        IconView(modifier, icon, tint, size)
    }
}

@Composable
private fun IconView(
    modifier: Modifier,
    icon: WarpIconResource,
    color: Color,
    size: Dp,
    contentDescription: String? = icon.description,
) {
    // The size modifier sits outside the caller's modifier, so it comes first in the chain and a
    // size set in modifier cannot override it.
    val iconModifier = Modifier.size(size).then(modifier)
    // Color.Unspecified makes Icon draw the vector's own colors instead of tinting.
    val tint = if (icon is WarpBrandIconResource) Color.Unspecified else color
    Icon(
        imageVector = icon.vector,
        contentDescription = contentDescription,
        modifier = iconModifier,
        tint = tint,
    )
}
