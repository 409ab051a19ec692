/*
 * Defines each ad input destination as a type whose fields carry what the target screen needs.
 * Because the interface is sealed, a when over these types can cover every destination without an
 * else branch. Optional arguments have defaults, so callers set only what they know.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.navigation

import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs

/**
 * The ad input screens reached through the navigator; handleAdInput maps each one to its
 * navigation event.
 */
sealed interface AdInputScreens : NavigationDestination {

    /**
     * Images default to an empty list here, while the fragment arguments use null for no images.
     */
    data class MarketSegmentSelector(
        val market: AdInputMarket,
        val userIsVerified: Boolean,
        val selectedImages: List<Uri> = listOf(),
    ) : AdInputScreens

    data class AdInputEditor(val editorParams: AdInputEditorParams) : AdInputScreens

    data class AdInputVehicleLookup(
        val adInType: AdInType,
        val licensePlate: String? = null,
        val skipSalesOptions: Boolean = false,
    ) : AdInputScreens

    data class VehicleSalesOptionsSelector(
        val adType: AdInType,
        val vehicleSummary: String?,
        val licensePlate: String?,
        val editorValues: Map<String, String?>?,
    ) : AdInputScreens

    data class Guide(val guideUrl: String) : AdInputScreens

    /**
     * With no arguments it opens with a default NewAdArgs, as the confirmation screen's history
     * does.
     */
    data class NewAds(val args: NewAdArgs = NewAdArgs()) : AdInputScreens

    /**
     * An object because it carries no arguments, so every use refers to the same destination.
     */
    object MyAds : AdInputScreens

    data class Shipping(val shippingArgs: ShippingArgs) : AdInputScreens {
        /**
         * Another name for shippingArgs that returns the same instance.
         */
        val args: ShippingArgs get() = shippingArgs
    }

    data class Smidig(val args: SmidigArgs, val screenId: String? = null) : AdInputScreens

    /**
     * Only adId is required; the confirmation screen's button builds this with the ad id alone.
     */
    data class AdManagement(
        val adId: Long,
        val title: String? = null,
        val imageUrl: String? = null,
    ) : AdInputScreens

    /**
     * equals and hashCode compare imageItems by array reference.
     */
    data class ImageSorting(val imageItems: Array<ImageItem>) : AdInputScreens

    data class BapObjectPagePreview(val adId: Long) : AdInputScreens

    data class PublishChoices(val adId: Long, val adType: AdInType, val adRevision: Long) : AdInputScreens

    data class AdInputUpsaleProduct(
        val adType: AdInType,
        val result: AdInputChoicesResult,
        val selectedChoice: CheckoutChoice,
        val pageTitle: String? = null,
    ) : AdInputScreens

    data class AdInputManageProducts(
        val adType: AdInType,
        val adId: Long,
        val pageTitle: String?,
    ) : AdInputScreens

    data class AdInputPublishProducts(
        val adType: AdInType,
        val adId: Long,
        val adRevision: Long?,
        val result: AdInputChoicesResult?,
    ) : AdInputScreens

    data class PaymentMethods(val adId: Long, val orderId: Long, val adType: AdInType) : AdInputScreens

    /**
     * paymentId is nullable, while adId and orderId must always be given.
     */
    data class PaymentProcessing(
        val adId: Long,
        val orderId: Long,
        val paymentId: Long?,
        val adType: AdInType,
        val paymentType: PaymentType,
        val paymentStatus: PaymentStatus,
    ) : AdInputScreens

    /**
     * orderId is a var that takes part in equals and hashCode.
     */
    data class AdInputConfirmation(
        val adId: Long,
        var orderId: Long = 0,
        val adType: AdInType?,
    ) : AdInputScreens

    /**
     * The default -1L is the same ad id the unsupported-verticals navigator passes when it opens
     * the editor for a new ad.
     */
    data class RecommerceCamera(val adType: AdInType, val adId: Long = -1L) : AdInputScreens

    data class RecommerceAddPhotos(val adType: AdInType, val adId: Long = -1L) : AdInputScreens
}
