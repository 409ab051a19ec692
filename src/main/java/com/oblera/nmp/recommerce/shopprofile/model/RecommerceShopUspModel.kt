/*
 * Bundles a drawable resource id, checked by lint, with title and description text.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import androidx.annotation.DrawableRes

public data class RecommerceShopUspModel(
    @param:DrawableRes val iconId: Int,
    val title: String,
    val description: String,
)
