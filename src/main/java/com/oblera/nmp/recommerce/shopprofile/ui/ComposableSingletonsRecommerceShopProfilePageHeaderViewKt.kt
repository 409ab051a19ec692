/*
 * Renders the shop profile header with a sample model on the default background, plus two
 * standalone icons.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The Column paints the theme's default background, so the header shows against it.
 */
internal val headerViewPreview: @Composable () -> Unit = {
    Column(
        modifier = Modifier.background(color = WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The follow, share and USP callbacks ignore all their arguments, so taps have no effect.
        RecommerceShopProfilePageHeaderView(
            shopProfilePageModel = previewRecommerceShopProfilePageModel(),
            onFollowClicked = { _, _, _, _ -> },
            onShareClicked = { _, _, _, _ -> },
            onUspClicked = { _, _, _, _, _ -> },
        )
    }
}

/**
 * This icon pads only its end edge, by space1, and uses the message icon tinted with the link text
 * color.
 */
internal val headerIconPreview: @Composable () -> Unit = {
    WarpIcon(
        modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
        icon = WarpIconResources.message,
        tint = WarpTheme.colors.text.link,
    )
}

/**
 * Same padding as headerIconPreview, but with the external-link icon and the inverted text color
 * as tint.
 */
internal val headerLinkIconPreview: @Composable () -> Unit = {
    WarpIcon(
        modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
        icon = WarpIconResources.linkExternal,
        tint = WarpTheme.colors.text.inverted,
    )
}
