/*
 * Builds the navigation actions for the recommerce ad input flow. Each factory packs its arguments
 * into a Bundle under fixed keys and pairs that Bundle with one action id in the private Direction
 * value. A NavController can then navigate with the result. There is no shared state, so the
 * factories can be called in any order.
 */
package no.fenrivex.recommerce.adinput

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs

/**
 * The actions of the recommerce ad input graph. The bundle keys are the argument names the
 * destinations read.
 */
public class RecommerceAdinputGraphDirections private constructor() {
  /**
   * Holds the action id and the Bundle exactly as the factory passed them. Nothing is computed
   * when the navigation library reads the two properties.
   */
  private data class Direction(
    override val actionId: Int,
    override val arguments: Bundle,
  ) : NavDirections

  /**
   * The constructor is private, so these factories are the only way to get a direction from this
   * class.
   */
  public companion object {
    public fun toEditor(params: AdInputEditorParams): NavDirections =
        Direction(R.id.toEditor, bundleOf("params" to params))

    public fun toShippingScreen(shippingArgs: ShippingArgs): NavDirections =
        Direction(R.id.toShippingScreen, bundleOf("shippingArgs" to shippingArgs))

    public fun toPublishChoices(adId: Long, adType: AdInType, adRevision: Long): NavDirections =
        Direction(
            R.id.toPublishChoices,
            bundleOf("adId" to adId, "adType" to adType, "adRevision" to adRevision),
        )

    /**
     * The title goes under the key "pageTitle", not "title". A null title is still written, so the
     * key exists and holds null.
     */
    public fun toUpsale(
      selectedChoice: CheckoutChoice,
      title: String?,
      adId: Long,
      adType: AdInType,
    ): NavDirections =
        Direction(
            R.id.toUpsale,
            bundleOf("adId" to adId, "adType" to adType, "selectedChoice" to selectedChoice, "pageTitle" to title),
        )

    public fun toBaseProduct(state: AdInputBaseProductState): NavDirections =
        Direction(R.id.toBaseProduct, bundleOf("state" to state))

    public fun toPaymentMethods(adId: Long, orderId: Long, adType: AdInType): NavDirections =
        Direction(
            R.id.toPaymentMethods,
            bundleOf("adId" to adId, "orderId" to orderId, "adType" to adType),
        )

    /**
     * Both defaulted keys are always written. For example, toPaymentProcessing(1L, 2L, type,
     * adType) yields six entries, with paymentId 0L and paymentStatus UNKNOWN. The destination
     * cannot tell these defaults apart from values passed on purpose.
     */
    public fun toPaymentProcessing(
      adId: Long,
      orderId: Long,
      paymentType: PaymentType,
      adType: AdInType,
      paymentId: Long = 0L,
      paymentStatus: PaymentStatus = PaymentStatus.UNKNOWN,
    ): NavDirections =
        Direction(
            R.id.toPaymentProcessing,
            bundleOf(
                "adId" to adId,
                "orderId" to orderId,
                "paymentType" to paymentType,
                "adType" to adType,
                "paymentId" to paymentId,
                "paymentStatus" to paymentStatus,
            ),
        )
  }
}
