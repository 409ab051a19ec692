/*
 * Renders the shop profile view from sample view models. Two contact view samples are hosted
 * inside top-start aligned columns.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal val profileViewPreview: @Composable () -> Unit = {
    RecommerceShopProfileView(
        viewModel = previewShopProfileViewModel(),
    )
}

/**
 * phoneNumber is set to an empty string. All other parameters of previewShopProfileViewModel keep
 * their default values.
 */
internal val profileViewWithDefaultsPreview: @Composable () -> Unit = {
    RecommerceShopProfileView(
        viewModel = previewShopProfileViewModel(
            phoneNumber = "",
        ),
    )
}

internal val contactViewsPreview: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ContactViewsPreview()
    }
}

/**
 * Uses the same column layout as contactViewsPreview but hosts the long-address variant instead.
 */
internal val contactViewsAddressPreview: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ContactViewsLongAddressPreview()
    }
}
