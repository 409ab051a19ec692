/*
 * Implements five navigator interfaces in one class, so each screen of the flow calls back here
 * when it finishes, and the next destination is chosen from that call's arguments alone. No state
 * is kept between calls: ad id, revision and type are passed forward from one destination to the
 * next. Most moves go through go, which sets a destination on the context's navigator. The product
 * and upsale steps can instead replace the top screen, and Smidig completion goes back first.
 * Pulse events are tracked just before the payment methods and order confirmation screens.
 */
package no.fenrivex.adinput.navigation

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupResults
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.adinput.navigation.AdInputScreens as LegacyAdInputScreens
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.domain.isUnknown
import no.fenrivex.android.domain.supportsLicencePlateLookup
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.adinput.RecommerceAdInputConfig
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdInputNavigator
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator

/**
 * Drives the older create-ad flow through the app's navigator: segment choice, vehicle lookup,
 * editor, Smidig or shipping, publish choices, products, payment, then confirmation.
 */
class AdInputNavigatorImpl(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val recommerceConfig: RecommerceAdInputConfig,
) : AdInputNavigator,
    MobilityAdInputNavigator,
    RecommerceAdInputNavigator,
    MarketSegmentSelectorNavigator,
    RecommerceCameraNavigator {

    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?,
    ) {
        // Edit mode is cleared before branching, whichever of the three screens follows.
        AdInputTracking.setEditMode(false)
        // The category helper wins only when it is enabled, the type is the primary recommerce
        // type and no bap_category is preset; for example, a primary type that already has
        // bap_category falls through to the plate-lookup check, then to the editor.
        if (recommerceConfig.canUseCategoryHelper && adInType == recommerceConfig.primaryRecommerceType && !initAdValues.containsKey("bap_category")) {
            // The older graph's category helper picks the category before the editor opens.
            val segment = AdInputMarketSegment(adInType, adInType, "", "", initAdValues.filterValues { it != null }.mapValues { it.value!! }, "", clientMessage = null)
            // Null entries are filtered out before the non-null assertion, so the segment carries
            // only the initial values that are set.
            go(context, LegacyAdInputScreens.AdInputCategoryHelper(segment, selectedImages))
        } else if (adInType.supportsLicencePlateLookup()) {
            go(context, AdInputScreens.AdInputVehicleLookup(adInType))
        } else {
            // An unknown ad type is only reported; the editor still opens with that type.
            if (adInType.isUnknown()) {
                AssertUtils.sendCriticalException(
                    IllegalArgumentException("Accessing ad insertion form with unknown ad type. Market title: $informationTitle")
                )
            }
            // Image Uris become strings for the editor params; a null selectedImages stays null.
            toEditor(context, adType = adInType, initAdValues = initAdValues, imageUris = selectedImages?.map { it.toString() })
        }
    }

    override fun onVehicleLookupCompleted(
        context: Context,
        adType: AdInType,
        results: AdInputVehicleLookupResults,
        skipSalesOptions: Boolean,
    ) {
        // Only CAR_USED with sales options not skipped reaches the selector; CAR_USED with
        // skipSalesOptions true, or any other type, opens the editor prefilled with the lookup
        // values.
        if (!skipSalesOptions && adType == AdInType.CAR_USED) {
            // Editor values are turned into strings for the selector, and null values stay null.
            go(
                context,
                AdInputScreens.VehicleSalesOptionsSelector(
                    adType = adType,
                    vehicleSummary = results.vehicleSummary,
                    licensePlate = results.licensePlate,
                    editorValues = results.editorValues?.mapValues { it.value?.toString() },
                )
            )
        } else {
            // The editor opens as a new ad with the lookup's values and no images.
            toEditor(context, adType = adType, initAdValues = results.editorValues, imageUris = null)
        }
    }

    override fun onVehicleSalesOptionsSelectorCompleted(
        context: Context,
        adType: AdInType,
        editorValues: Map<String, Any>?,
    ) {
        // Also opens a new-ad editor, with id -1, prefilled with the values chosen in the
        // selector.
        toEditor(context, adType = adType, initAdValues = editorValues, imageUris = null)
    }

    override fun onRecommerceCameraCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        photoUris: ArrayList<Uri>?,
        fromCamera: Boolean,
        defaultValues: Map<String, Any>?,
    ) {
        // Unlike the other paths into the editor, the camera passes an existing ad id, so the
        // editor gets that id instead of -1.
        toEditor(context, adId = adId, adType = adType, initAdValues = defaultValues, imageUris = photoUris?.map { it.toString() })
    }

    override fun goToPhotoUpload(context: Context, adId: Long, adType: AdInType) {
        go(context, AdInputScreens.RecommerceAddPhotos(adType = adType, adId = adId))
    }

    override fun onEditorCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        editMode: Boolean,
        redirectId: RedirectIdentifier?,
        redirectPath: String,
    ) {
        // Only the SMIDIG redirect goes to Smidig with the redirect path; any other or null
        // redirect goes straight to publish choices.
        if (redirectId == RedirectIdentifier.SMIDIG) {
            go(
                context,
                AdInputScreens.Smidig(
                    SmidigArgs(adId = adId, adType = adType, adRevision = adRevision, smidigPath = redirectPath)
                )
            )
        } else {
            goToPublishChoices(context, adId, adRevision, adType)
        }
    }

    override fun onSmidigCompleted(context: Context, adId: Long, adRevision: Long, adType: AdInType) {
        // Unlike shipping completion, the Smidig screen is left first; publish choices are then
        // set as in the other paths.
        context.getNavigator().goBack(context)
        goToPublishChoices(context, adId, adRevision, adType)
    }

    override fun onShippingCompleted(context: Context, adId: Long, adRevision: Long, adType: AdInType) {
        goToPublishChoices(context, adId, adRevision, adType)
    }

    override fun onPublishChoicesCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice?,
    ) {
        // A chosen checkout option goes straight to upsale. Without one, products lead to the
        // product screen, which replaces the publish choices. With neither, nothing navigates.
        if (selectedChoice != null) {
            go(context, AdInputScreens.AdInputUpsaleProduct(adType = adType, result = result, selectedChoice = selectedChoice))
        } else if (result.hasProducts) {
            context.getNavigator().replaceTop(
                context,
                AdInputScreens.AdInputPublishProducts(adType = adType, adId = adId, adRevision = adRevision, result = result)
            )
        }
    }

    override fun onManageProductsCompleted(
        context: Context,
        replaceScreen: Boolean,
        adType: AdInType,
        title: String?,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice,
    ) {
        // Unlike the upsale opened from publish choices, this one carries pageTitle; it is built
        // once for both branches.
        val upsale = AdInputScreens.AdInputUpsaleProduct(
            adType = adType,
            result = result,
            selectedChoice = selectedChoice,
            pageTitle = title
        )
        // replaceScreen picks between swapping the current screen for upsale and setting upsale
        // through go.
        if (replaceScreen) {
            context.getNavigator().replaceTop(context, upsale)
        } else {
            go(context, upsale)
        }
    }

    override fun onOrderReadyForPayment(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        // The payment-upsale event is tracked only here; onOrderCompleted tracks a publish click
        // instead.
        pulseTrackerHelper.track(AdInputTracking.trackGoToPaymentUpsale(adId, adType))
        go(context, AdInputScreens.PaymentMethods(adId = adId, orderId = orderId, adType = adType))
    }

    override fun onOrderCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        // This path skips the payment screens and reaches the same confirmation destination that
        // onPaymentCompleted opens after paying.
        pulseTrackerHelper.track(AdInputTracking.trackClickPublishAd(adId, adType))
        go(context, AdInputScreens.AdInputConfirmation(adId = adId, orderId = orderId, adType = adType))
    }

    override fun onPaymentMethodsCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
        paymentType: PaymentType,
    ) {
        // Processing starts with no payment id and status NOT_STARTED, so it begins with only the
        // ids and the chosen payment type.
        go(
            context,
            AdInputScreens.PaymentProcessing(
                adId = adId,
                orderId = orderId,
                paymentId = null,
                adType = adType,
                paymentType = paymentType,
                paymentStatus = PaymentStatus.NOT_STARTED,
            )
        )
    }

    override fun onPaymentCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        go(context, AdInputScreens.AdInputConfirmation(adId = adId, orderId = orderId, adType = adType))
    }

    override fun onConfirmationCompleted(context: Context, adId: Long, adType: AdInType?, createNew: Boolean) {
        // createNew opens the new-ads screen; otherwise the management screen opens for the ad
        // with this id.
        if (createNew) {
            go(context, AdInputScreens.NewAds())
        } else {
            go(context, AdInputScreens.AdManagement(adId = adId))
        }
    }

    /**
     * Shared next step after the editor without a Smidig redirect, after Smidig, and after
     * shipping.
     */
    private fun goToPublishChoices(context: Context, adId: Long, adRevision: Long, adType: AdInType) {
        go(context, AdInputScreens.PublishChoices(adId = adId, adType = adType, adRevision = adRevision))
    }

    /**
     * -1 is the id used when starting a new ad.
     */
    private fun toEditor(
        context: Context,
        adId: Long = -1,
        adType: AdInType,
        initAdValues: Map<String, Any?>?,
        imageUris: List<String>?,
    ) {
        // Id and type go through the constructor; default values and images are set afterwards as
        // properties.
        val params = AdInputEditorParams(adId = adId, adType = adType).apply {
            // The cast only changes the static type; the map's entries are passed on as they are.
            @Suppress("UNCHECKED_CAST")
            defaultValues = initAdValues as Map<String, Any>?
            this.imageUris = imageUris
        }
        go(context, AdInputScreens.AdInputEditor(params))
    }

    /**
     * Every move in this class that neither replaces the top screen nor goes back runs through
     * this set call.
     */
    private fun go(context: Context, destination: NavigationDestination) {
        context.getNavigator().set(context, destination)
    }
}
