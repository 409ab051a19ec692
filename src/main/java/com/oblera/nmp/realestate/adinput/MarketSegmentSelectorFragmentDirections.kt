/*
 * Exposes navigation actions from the market segment selector screen as companion functions that
 * each return a NavDirections. Every function passes its arguments unchanged, and in the same
 * order, to the matching RealestateAdinputGraphDirections function. Destinations and argument
 * bundling are therefore decided there, and no state is kept here.
 */
package com.oblera.nmp.realestate.adinput

import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams

@StabilityInferred(parameters = 1)
public class MarketSegmentSelectorFragmentDirections {
  /**
   * Companion members let callers write MarketSegmentSelectorFragmentDirections.toEditor(...)
   * without creating an instance.
   */
  public companion object {
    /**
     * selectedImages is optional and is null when omitted; the array is handed on as given.
     */
    public fun toRealEstateGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<out Uri>? = null,
    ): NavDirections = RealestateAdinputGraphDirections.toRealEstateGraph(market,
        userIsVerified, selectedImages)

    public fun toRealEstateEditor(params: AdInputEditorParams): NavDirections =
        RealestateAdinputGraphDirections.toRealEstateEditor(params)

    /**
     * Takes the same params as toRealEstateEditor but forwards to the generic editor action.
     */
    public fun toEditor(params: AdInputEditorParams): NavDirections =
        RealestateAdinputGraphDirections.toEditor(params)

    public fun toPublishChoices(
      adId: Long,
      adType: AdInType,
      adRevision: Long,
    ): NavDirections = RealestateAdinputGraphDirections.toPublishChoices(adId, adType, adRevision)

    public fun toBaseProduct(state: AdInputBaseProductState): NavDirections =
        RealestateAdinputGraphDirections.toBaseProduct(state)

    /**
     * adType falls back to AdInType.UNKNOWN when omitted, as it also does in the two payment
     * actions below.
     */
    public fun toUpsale(
      selectedChoice: CheckoutChoice,
      pageTitle: String?,
      adId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = RealestateAdinputGraphDirections.toUpsale(selectedChoice, pageTitle, adId,
        adType)

    public fun toPaymentMethods(
      adId: Long,
      orderId: Long,
      adType: AdInType = AdInType.UNKNOWN,
    ): NavDirections = RealestateAdinputGraphDirections.toPaymentMethods(adId, orderId, adType)

    /**
     * Omitted paymentId and paymentStatus reach the graph function as 0 and PaymentStatus.UNKNOWN.
     */
    public fun toPaymentProcessing(
      adId: Long,
      orderId: Long,
      paymentType: PaymentType,
      adType: AdInType = AdInType.UNKNOWN,
      paymentId: Long = 0,
      paymentStatus: PaymentStatus = PaymentStatus.UNKNOWN,
    ): NavDirections = RealestateAdinputGraphDirections.toPaymentProcessing(adId, orderId,
        paymentType, adType, paymentId, paymentStatus)
  }
}
