/*
 * Lists the screens of the ad-input flow as a sealed set of navigation destinations, each carrying
 * the ids and state that its screen needs. Being sealed, a when over these destinations can cover
 * every case without an else branch.
 */
package com.oblera.nmp.foundation.adinput.navigation

import android.net.Uri

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.NavigationDestination

sealed interface AdInputScreensFoundation : NavigationDestination {

    /**
     * selectedImages defaults to empty, so the selector can open with no images chosen.
     */
    data class MarketSegmentSelector(
        val market: AdInputMarket,
        val userIsVerified: Boolean,
        val selectedImages: List<Uri> = emptyList(),
    ) : AdInputScreensFoundation

    data object NewAd : AdInputScreensFoundation

    data object MyAds : AdInputScreensFoundation

    /**
     * orderId is a var that defaults to 0, so the destination can be built before an order id is
     * known and set later.
     */
    data class AdInputConfirmation(
        val adId: Long,
        var orderId: Long = 0,
        val adType: AdInType
    ) : AdInputScreensFoundation

    data class Guide(
        val guideUrl: String
    ) : AdInputScreensFoundation

    data class PaymentMethods(
        val adId: Long,
        val orderId: Long,
        val adType: AdInType
    ) : AdInputScreensFoundation

    /**
     * paymentId is nullable, so a processing screen can exist before any payment id is available.
     */
    data class PaymentProcessing(
        val adId: Long,
        val orderId: Long,
        val paymentId: Long?,
        val adType: AdInType,
        val paymentType: PaymentType,
        val paymentStatus: PaymentStatus
    ) : AdInputScreensFoundation

    data class AdManagement(
        val adId: Long,
        val title: String? = null,
        val imageUrl: String? = null,
        val adType: AdInType
    ) : AdInputScreensFoundation
}
