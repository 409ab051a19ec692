/*
 * Defines the navigation destinations of the ad input flow as one sealed hierarchy, where each
 * case carries the arguments its screen needs. All cases but MyAds are data classes, so
 * destinations built from equal arguments compare equal. Because the hierarchy is sealed, a when
 * over AdInputScreens must handle every case here, and adding one forces those branches to be
 * updated.
 */
package no.fenrivex.adinput.navigation

import android.net.Uri

import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.adinput.newad.NewAdArgs
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.adinput.payment.model.VippsPaymentConfig
import no.fenrivex.adinput.payment.model.VippsPaymentResult
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.NavigationDestination

sealed interface AdInputScreens : NavigationDestination {
    /**
     * selectedImages defaults to an empty list, so callers may omit it when no images were picked.
     */
    data class MarketSegmentSelector(
        val market: AdInputMarket,
        val userIsVerified: Boolean,
        val selectedImages: List<Uri> = listOf(),
    ) : AdInputScreens

    data class AdInputEditor(
        val editorParams: AdInputEditorParams,
    ) : AdInputScreens

    /**
     * imageUris is nullable, so a null value stays distinct from an empty list.
     */
    data class AdInputCategoryHelper(
        val marketSegment: AdInputMarketSegment,
        val imageUris: List<Uri>?,
    ) : AdInputScreens

    data class AdInputVehicleLookup(
        val marketSegment: AdInputMarketSegment,
        val licensePlate: String? = null,
    ) : AdInputScreens

    /**
     * MyAds takes no arguments, so it is a single shared object.
     */
    object MyAds : AdInputScreens

    /**
     * The defaults allow construction with no arguments, with -1L as the ad id and UNKNOWN as the
     * type; editMode is a var, so it can change after creation and still counts in equals and
     * hashCode.
     */
    data class Shipping(val adId: Long = -1L, val adType: AdInType = AdInType.UNKNOWN, val productsUrl: String = "", var editMode: Boolean = false) : AdInputScreens

    /**
     * page2Url is a var and defaults to an empty string.
     */
    data class Smidig(val adId: Long = -1L, val adType: AdInType = AdInType.UNKNOWN, val productsUrl: String = "", var page2Url: String = "") : AdInputScreens

    data class PublishChoices(val adId: Long, val adType: AdInType, val choicesUrl: String) : AdInputScreens

    /**
     * It has the same fields as SmsVerification, but the two are separate types and never compare
     * equal.
     */
    data class ManualVerification(
        val paymentParams: PaymentParams,
        val paymentMethod: PaymentMethod,
        val verificationTarget: VerificationTarget,
    ) : AdInputScreens

    data class PaymentProcessing(
        val paymentParams: PaymentParams,
        val paymentMethod: PaymentMethod,
        val verifiedPhoneNumber: String? = null,
    ) : AdInputScreens

    data class PaymentMethods(
        val paymentParams: PaymentParams,
    ) : AdInputScreens

    /**
     * orderId defaults to 0, not -1L like the ad id in Shipping.
     */
    data class PaymentWeb(val adId: Long, val orderId: Long = 0, val adType: AdInType, val config: CreditCardPaymentConfig) : AdInputScreens

    data class VippsPaymentPre(val config: VippsPaymentConfig, val adId: Long) : AdInputScreens

    data class VippsPaymentPost(val result: VippsPaymentResult) : AdInputScreens

    data class AdInputUpsaleProduct(
        val adType: AdInType,
        val result: AdInputChoicesResult,
        val selectedChoice: CheckoutChoice,
        val pageTitle: String? = null,
    ) : AdInputScreens

    /**
     * orderId is a var defaulting to 0, and adType may be null.
     */
    data class AdInputConfirmation(
        val adId: Long,
        var orderId: Long = 0,
        val adType: AdInType?,
    ) : AdInputScreens

    data class SmsVerification(
        val paymentParams: PaymentParams,
        val paymentMethod: PaymentMethod,
        val verificationTarget: VerificationTarget,
    ) : AdInputScreens

    data class AdManagement(
        val adId: Long,
        val title: String? = null,
        val imageUrl: String? = null,
    ) : AdInputScreens

    /**
     * Because the field is an Array, the data class equals compares array references, not their
     * elements.
     */
    data class ImageSorting(
        val imageItems: Array<ImageItem>,
    ) : AdInputScreens

    data class BapObjectPagePreview(
        val adId: Long,
    ) : AdInputScreens

    /**
     * Unlike in AdInputUpsaleProduct, result is nullable here.
     */
    data class AdInputBaseProduct(
        val adType: AdInType,
        val adId: Long,
        val contextUrl: String,
        val result: AdInputChoicesResult?,
        val upsalePageTitle: String? = null,
    ) : AdInputScreens

    /**
     * Without arguments, a default NewAdArgs() is used.
     */
    data class NewAds(val args: NewAdArgs = NewAdArgs()) : AdInputScreens
}
