package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.runtime.Immutable
import java.util.Date

/**
 * The metadata of an item page as shown; isPlayAd marks a test ad.
 */
@Immutable
data class RealEstateMetaUI(
    val adId: Long,
    val imageCount: Int?,
    val lastUpdated: Date?,
    val isPlayAd: Boolean,
    val isActive: Boolean = true,
)
