/*
 * Renders the contact tab page with a sample shop model and callbacks that ignore their arguments
 * and do nothing.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composable

internal val contactTabPagePreview: @Composable () -> Unit = {
    RecommerceShopContactTabPage(
        model = previewRecommerceShopProfilePageModel(),
        clickPhoneNumber = { _, _, _, _ -> },
        clickGoToSellersSite = { _, _, _, _ -> },
        clickLocation = { _, _, _, _, _ -> },
    )
}
