/*
 * Builds NavDirections for the create-ad navigation graph. Each companion function packs its
 * arguments into a Bundle under fixed key names and pairs the bundle with an action id. The
 * receiving destination reads these keys back by name, as MarketSegmentSelectorFragment does with
 * market, userIsVerified and selectedImages through navArgs. So a renamed key here breaks that
 * read. Nullable arguments are written as null entries rather than left out, and arguments with
 * defaults are always written.
 */
package no.fenrivex.adinput

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.adinput.payment.model.VippsPaymentConfig
import no.fenrivex.adinput.payment.model.VippsPaymentResult
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType

/**
 * Actions of the create-ad graph (res/navigation/create_ad_graph.xml). The private constructor
 * means directions can only be created through the companion functions.
 */
public class CreateAdGraphDirections private constructor() {
  public companion object {
    /**
     * This version takes the shared AdInputMarket, and the one below takes the package's own type
     * of the same name. Both write the same keys to the same action, so the receiver gets
     * whichever type was passed.
     */
    public fun toMarketSegmentSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = Action(R.id.toMarketSegmentSelector,
        bundleOf("market" to market, "userIsVerified" to userIsVerified, "selectedImages" to selectedImages))

    public fun toMarketSegmentSelector(
      market: no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = Action(R.id.toMarketSegmentSelector,
        bundleOf("market" to market, "userIsVerified" to userIsVerified, "selectedImages" to selectedImages))

    /**
     * Takes the same arguments and keys as toMarketSegmentSelector but uses a separate mobility
     * action id.
     */
    public fun toMobilityMarketSegmentSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = Action(R.id.toMobilityMarketSegmentSelector,
        bundleOf("market" to market, "userIsVerified" to userIsVerified, "selectedImages" to selectedImages))

    /**
     * Here the images go under the key imageUris, not selectedImages as in the segment selector
     * actions.
     */
    public fun toCategory(marketSegment: AdInputMarketSegment, imageUris: Array<Uri>?): NavDirections =
        Action(R.id.toCategory, bundleOf("marketSegment" to marketSegment, "imageUris" to imageUris))

    /**
     * skipSalesOptionsSelector defaults to false and is always put in the bundle, so the
     * destination never finds it missing.
     */
    public fun toVehicleLookup(
      adInType: AdInType,
      licensePlate: String?,
      skipSalesOptionsSelector: Boolean = false
    ): NavDirections = Action(R.id.toVehicleLookup,
        bundleOf("adInType" to adInType, "licensePlate" to licensePlate,
            "skipSalesOptionsSelector" to skipSalesOptionsSelector))

    /**
     * Calling toNewAd() with no argument picks the overload below, since only that one has a
     * default. A bare null literal fits both overloads, so it needs a typed value to compile.
     */
    public fun toNewAd(newAdArgs: NewAdArgs?): NavDirections =
        Action(R.id.toNewAd, bundleOf("newAdArgs" to newAdArgs))

    public fun toNewAd(newAdArgs: no.fenrivex.adinput.newad.NewAdArgs? = null): NavDirections =
        Action(R.id.toNewAd, bundleOf("newAdArgs" to newAdArgs))

    /**
     * smidigScreenId may be null. It is then stored as a null entry under its key.
     */
    public fun toSmidigNative(smidigArgs: SmidigArgs, smidigScreenId: String?): NavDirections =
        Action(R.id.toSmidigNative, bundleOf("smidigArgs" to smidigArgs, "smidigScreenId" to smidigScreenId))

    /**
     * Identical to EditorGraphDirections.toImageSorting: both files use this package's R, so the
     * action id and key are the same.
     */
    public fun toImageSorting(imageItems: Array<out ImageItem>): NavDirections =
        Action(R.id.toImageSorting, bundleOf("imageItems" to imageItems))

    /**
     * Carries an adRevision. The editor graph's toPublishChoices takes a choicesUrl instead and
     * uses a different action id.
     */
    public fun toPublishChoices(adId: Long, adType: AdInType, adRevision: Long): NavDirections =
        Action(R.id.toPublishChoices, bundleOf("adId" to adId, "adType" to adType, "adRevision" to adRevision))

    /**
     * result and upsalePageTitle may be null and are written under their keys all the same.
     */
    public fun toLegacyBaseProduct(adType: AdInType, adId: Long, productContextUrl: String, result: AdInputChoicesResult?, upsalePageTitle: String?): NavDirections =
        Action(R.id.toLegacyBaseProduct, bundleOf("adType" to adType, "adId" to adId, "productContextUrl" to productContextUrl,
            "result" to result, "upsalePageTitle" to upsalePageTitle))

    /**
     * verificationTarget is nullable here, but it is required by the SMS and manual verification
     * actions below.
     */
    public fun toLegacyUpsale(selectedChoice: CheckoutChoice, pageTitle: String?, adId: Long, checkoutUrl: String, verificationTarget: VerificationTarget?, adType: AdInType): NavDirections =
        Action(R.id.toLegacyUpsale, bundleOf("selectedChoice" to selectedChoice, "pageTitle" to pageTitle, "adId" to adId,
            "checkoutUrl" to checkoutUrl, "verificationTarget" to verificationTarget, "adType" to adType))

    /**
     * The payment actions all start from one PaymentParams. The actions after this one add the
     * chosen PaymentMethod.
     */
    public fun toLegacyPaymentMethods(paymentParams: PaymentParams): NavDirections =
        Action(R.id.toLegacyPaymentMethods, bundleOf("paymentParams" to paymentParams))

    /**
     * verifiedPhoneNumber may be null and is still written as a key.
     */
    public fun toLegacyPaymentProcessing(paymentParams: PaymentParams, paymentMethod: PaymentMethod, verifiedPhoneNumber: String?): NavDirections =
        Action(R.id.toLegacyPaymentProcessing, bundleOf("paymentParams" to paymentParams, "paymentMethod" to paymentMethod,
            "verifiedPhoneNumber" to verifiedPhoneNumber))

    /**
     * orderId goes into the bundle alongside adId.
     */
    public fun toLegacyPaymentWeb(adId: Long, orderId: Long, adType: AdInType, config: CreditCardPaymentConfig): NavDirections =
        Action(R.id.toLegacyPaymentWeb, bundleOf("adId" to adId, "orderId" to orderId, "adType" to adType, "config" to config))

    /**
     * adId defaults to -1L when not given. config and result are both nullable, and all three keys
     * are always written.
     */
    public fun toLegacyVippsPayment(config: VippsPaymentConfig?, result: VippsPaymentResult?, adId: Long = -1L): NavDirections =
        Action(R.id.toLegacyVippsPayment, bundleOf("config" to config, "result" to result, "adId" to adId))

    /**
     * Takes the same three arguments and keys as the manual verification action below; only the
     * action id differs.
     */
    public fun toLegacySmsVerification(paymentParams: PaymentParams, paymentMethod: PaymentMethod, verificationTarget: VerificationTarget): NavDirections =
        Action(R.id.toLegacySmsVerification, bundleOf("paymentParams" to paymentParams, "paymentMethod" to paymentMethod,
            "verificationTarget" to verificationTarget))

    public fun toLegacyManualVerification(paymentParams: PaymentParams, paymentMethod: PaymentMethod, verificationTarget: VerificationTarget): NavDirections =
        Action(R.id.toLegacyManualVerification, bundleOf("paymentParams" to paymentParams, "paymentMethod" to paymentMethod,
            "verificationTarget" to verificationTarget))

    /**
     * Takes the same adId, orderId and adType keys as the payment web action, but without a
     * config.
     */
    public fun toLegacyConfirmation(adId: Long, orderId: Long, adType: AdInType): NavDirections =
        Action(R.id.toLegacyConfirmation, bundleOf("adId" to adId, "orderId" to orderId, "adType" to adType))
  }

  /**
   * The only NavDirections type the companion returns. It hands the action id and bundle to
   * navigation unchanged.
   */
  private data class Action(
    public override val actionId: Int,
    public override val arguments: Bundle
  ) : NavDirections
}
