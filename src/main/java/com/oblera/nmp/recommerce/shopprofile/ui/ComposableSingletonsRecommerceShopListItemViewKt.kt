/*
 * Renders the list item view from a hand-built item model with fixed strings, a null image and a
 * click that does nothing, both on its own and wrapped in NMPTheme.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composable
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.track.pulse.event.PulseVertical

internal val listItemViewPreview: @Composable () -> Unit = {
    RecommerceShopListItemView(
        item = RecommerceShopItemModel(
            header = "Header",
            itemLocation = "Location",
            price = "€100",
            imageUrl = null,
            adId = 1L,
            pulseVertical = PulseVertical("someVertical"),
            onItemClicked = {},
        ),
    )
}

/**
 * Calls listItemViewPreview as a plain composable, so the themed version always shows the same
 * sample item.
 */
internal val listItemViewThemedPreview: @Composable () -> Unit = {
    NMPTheme {
        listItemViewPreview()
    }
}
