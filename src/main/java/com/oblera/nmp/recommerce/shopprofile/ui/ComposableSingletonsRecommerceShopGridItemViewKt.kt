/*
 * Renders one grid item view from a hand-built item model with fixed strings, a null image URL, ad
 * id 1 and a click handler that does nothing.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composable
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import no.fenrivex.android.track.pulse.event.PulseVertical

internal val gridItemViewPreview: @Composable () -> Unit = {
    RecommerceShopGridItemView(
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
