/*
 * Carries display data for one shop item, with clickItem as a callback that receives an Android
 * Context.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import android.content.Context
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Data-class equality includes the clickItem lambda, so models with equal fields but separate
 * lambda instances compare unequal.
 */
data class RecommerceShopItemModel (
    val header: String,
    val location: String?,
    val formattedPrice: String,
    val imageUrl: String?,
    val adId: Long,
    val pulseVertical: PulseVertical,
    val clickItem: (context: Context) -> Unit
)
