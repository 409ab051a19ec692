/*
 * Renders the full shop profile page with sample data, plus two icons on their own.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.talvimex.state.State

/**
 * The arguments are positional, so their order must match the page function's parameter order.
 * They are a sample model, a Success with sample items, a Success with an empty list, null, ten
 * callbacks that do nothing, and a trailing null.
 */
internal val profilePagePreview: @Composable () -> Unit = {
    RecommerceShopProfilePageView(
        previewRecommerceShopProfilePageModel(),
        State.Success(previewSellersItems()),
        State.Success(emptyList()),
        null,
        { _, _, _, _ -> },
        { _, _, _, _, _ -> },
        { _, _ -> },
        { _, _, _, _ -> },
        { _ -> },
        { _, _ -> },
        { _, _, _ -> },
        { _, _ -> },
        { _ -> },
        { _ -> },
        null,
    )
}

internal val arrowLeftIconPreview: @Composable () -> Unit = {
    WarpIcon(
        icon = WarpIconResources.arrowLeft,
    )
}

/**
 * Builds the share icon from the Material filled Share vector, keeping the description of
 * WarpIconResources.share.
 */
internal val shareIconPreview: @Composable () -> Unit = {
    WarpIcon(
        icon = WarpIconResource(Icons.Filled.Share, WarpIconResources.share.description),
    )
}
