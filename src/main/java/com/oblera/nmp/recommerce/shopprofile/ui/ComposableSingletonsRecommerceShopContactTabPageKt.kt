package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composable

/**
 * Every callback ignores its arguments, so taps in this preview do nothing.
 */
internal val contactTabPagePreview: @Composable () -> Unit = {
    RecommerceShopContactTabPage(
        shopProfilePageModel = previewRecommerceShopProfilePageModel(),
        onFacebookClicked = { _, _, _, _ -> },
        onEmailClicked = { _, _, _, _ -> },
        onWebsiteClicked = { _, _, _, _, _ -> },
    )
}
