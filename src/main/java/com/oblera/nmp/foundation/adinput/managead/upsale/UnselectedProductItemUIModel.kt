/*
 * Display data for one product not yet selected on an ad, rendered by UpsaleProductItemBuy.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import com.oblera.nmp.foundation.adinput.product.model.Product
import no.fenrivex.android.domain.AdInType

/**
 * Only the two context fields have defaults (null); description, icon and price must be passed
 * explicitly, even when null.
 */
data class UnselectedProductItemUIModel(
    val adType: AdInType,
    val specificationUrn: String,
    val title: String,
    val description: String?,
    val icon: Int?,
    val price: String?,
    val productContextPrice: ProductContextPrice? = null,
    val availableUpsaleProducts: List<Product>,
    val baseProduct: ProductContextChoice? = null
)
