/*
 * Drives the real estate ad insertion flow by turning callbacks from the shared ad input screens
 * into Navigation component moves on the controller found through context.navController(). Market
 * segment selection opens the editor for a new ad, editor completion opens publish choices, and
 * those lead on to upsale or base product screens, payment methods, payment processing and a
 * confirmation deep link. From confirmation the user either starts another ad or goes to the ad
 * management graph. The class keeps no state besides the tracker, which sends events only when an
 * order is ready for payment or completed.
 */
package com.oblera.nmp.realestate.adinput.navigation

import android.content.Context
import android.net.Uri
import androidx.navigation.NavOptions
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.navigation.navController
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.realestate.adinput.R
import com.oblera.nmp.realestate.adinput.RealEstateAdManagementGraphDirections
import com.oblera.nmp.realestate.adinput.RealestateAdinputGraphDirections
import com.oblera.nmp.realestate.adinput.adeditor.RealEstateAdInputEditorFragmentDirections
import com.oblera.nmp.realestate.adinput.confirmation.RealEstateConfirmationFragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.domain.isUnknown
import no.fenrivex.android.navigation.util.contains
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.CameraMode

/**
 * Implements three navigator interfaces so that the single Koin instance answers for all of them;
 * every method reads a fresh nav controller from the Context it is given.
 */
class RealEstateAdInputNavigatorImpl(
    private val pulseTrackerHelper: PulseTrackerHelper
) : AdInputNavigator,
    AdInputEditorNavigator,
    MarketSegmentSelectorNavigator {

    /**
     * Uses adId -1, the same id that onConfirmationCompleted passes when createNew is set, so the
     * editor starts without an existing ad.
     */
    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?
    ) {
        // An unknown type is only reported as a critical exception with the market title for
        // context; navigation to the editor still goes ahead.
        if (adInType.isUnknown()) {
            AssertUtils.sendCriticalException(IllegalArgumentException("Accessing ad insertion form with unknown ad type. Market title: $informationTitle"))
        }
        toEditor(
            context = context,
            adId = -1,
            adType = adInType,
            initAdValues = initAdValues,
            selectedImages = selectedImages
        )
    }

    /**
     * Wraps the id and type in AdInputEditorParams and attaches the initial field values and
     * picked images before opening the editor destination.
     */
    private fun toEditor(
        context: Context,
        adId: Long = -1,
        adType: AdInType,
        initAdValues: Map<String, Any?>,
        selectedImages: List<Uri>?
    ) {
        context.navController().navigate(
            RealEstateAdInputEditorFragmentDirections.toEditor(
                AdInputEditorParams(adId, adType).apply {
                    defaultValues = initAdValues as MutableMap<String, Any>
                    // Uris travel as strings; a null selectedImages leaves imageUris null rather
                    // than an empty list.
                    imageUris = selectedImages?.map { it.toString() }
                }
            )
        )
    }

    /**
     * The whole ImageItem array is passed as a navigation argument to the sorting screen.
     */
    override fun onStartImageSorting(context: Context, images: Array<ImageItem>) {
        context.navController().navigate(
            RealEstateAdInputEditorFragmentDirections.toImageSorting(
                imageItems = images
            )
        )
    }

    /**
     * Opens the camera through its deep link in multi-photo mode bound to adId; adType does not
     * affect the destination.
     */
    override fun onStartCamera(
        context: Context,
        adId: Long,
        adType: AdInType
    ) {
        context.navController().navigate(
            CameraFragment.createDeeplink(CameraMode.MultiplePhotos(adId = adId))
        )
    }

    /**
     * Only adId, adType and adRevision reach the publish choices screen; the remaining parameters
     * do not change where navigation goes.
     */
    override fun onEditorCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        editMode: Boolean,
        redirectId: RedirectIdentifier?,
        redirectPath: String
    ) {
        context.navController().navigate(
            RealestateAdinputGraphDirections.toPublishChoices(
                adId,
                adType,
                adRevision
            )
        )
    }

    /**
     * Three outcomes: a chosen checkout option opens upsale, otherwise available products open the
     * base product screen, and with neither the call does not navigate.
     */
    override fun onPublishChoicesCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice?
    ) {
        val navController = context.navController()
        // The upsale id comes from result.adId rather than the adId parameter, and no page title
        // is given.
        if (selectedChoice != null) {
            navController.navigate(
                RealestateAdinputGraphDirections.toUpsale(
                    selectedChoice,
                    null,
                    result.adId,
                    adType
                )
            )
        } else if (result.hasProducts) {
            // Popping the current top entry first makes the base product screen replace it, so
            // going back does not return to the publish choices screen.
            navController.popBackStack()
            // Here the state carries the known revision and the choices result, with a null title.
            navController.navigate(
                RealestateAdinputGraphDirections.toBaseProduct(
                    AdInputBaseProductState(
                        adType,
                        adId,
                        adRevision,
                        null,
                        result
                    )
                )
            )
        }
    }

    override fun onOrderReadyForPayment(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long
    ) {
        // The go-to-payment event is sent before navigating, so it is recorded even if the
        // navigate call throws.
        pulseTrackerHelper.track(AdInputTracking.trackGoToPaymentUpsale(adId, adType))
        context.navController().navigate(
            RealestateAdinputGraphDirections.toPaymentMethods(
                adId = adId,
                orderId = orderId,
                adType = adType
            )
        )
    }

    override fun onOrderCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long
    ) {
        // Records the publish click; the confirmation step itself is shared with
        // onPaymentCompleted.
        pulseTrackerHelper.track(AdInputTracking.trackClickPublishAd(adId, adType))

        goToConfirmation(context, adId, orderId)
    }

    override fun onPaymentMethodsCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
        paymentType: PaymentType
    ) {
        // Payment processing always starts from PaymentStatus.NOT_STARTED for the chosen payment
        // type.
        context.navController().navigate(
            RealestateAdinputGraphDirections.toPaymentProcessing(
                adId = adId,
                orderId = orderId,
                paymentType = paymentType,
                adType = adType,
                paymentStatus = PaymentStatus.NOT_STARTED
            )
        )
    }

    override fun onManageProductsCompleted(
        context: Context,
        replaceScreen: Boolean,
        adType: AdInType,
        title: String?,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice
    ) {
        val navController = context.navController()
        // Both branches open the same upsale destination; replaceScreen only decides whether the
        // current top entry is popped first so the back stack keeps one screen fewer.
        if (replaceScreen) {
            navController.popBackStack()
            navController.navigate(
                RealestateAdinputGraphDirections.toUpsale(
                    selectedChoice = selectedChoice,
                    pageTitle = title,
                    adId = result.adId,
                    adType = adType
                )
            )
        } else {
            navController.navigate(
                RealestateAdinputGraphDirections.toUpsale(
                    selectedChoice = selectedChoice,
                    pageTitle = title,
                    adId = result.adId,
                    adType = adType
                )
            )
        }
    }

    override fun onPaymentCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long
    ) {
        // Reaches the same confirmation as a completed order, but without sending a tracking
        // event.
        goToConfirmation(context, adId, orderId)
    }

    override fun onConfirmationCompleted(context: Context, adId: Long, adType: AdInType?, createNew: Boolean) {
        val navController = context.navController()
        // createNew opens a blank editor with id -1; a null adType falls back to
        // REALESTATE_LETTING, so for example an unknown previous type still yields a letting ad
        // form.
        if (createNew) {
            navController.navigate(
                RealestateAdinputGraphDirections.toEditor(
                    AdInputEditorParams(
                        -1,
                        adType ?: AdInType.REALESTATE_LETTING
                    )
                )
            )
        } else {
            // Otherwise the ad management graph opens for adId with empty title and image url.
            navController.navigate(
                RealEstateAdManagementGraphDirections.toRealEstateAdManagementGraph(
                    adId = adId,
                    title = "",
                    imageUrl = ""
                )
            )
        }
    }

    /**
     * Shared by onOrderCompleted and onPaymentCompleted; it opens the confirmation deep link and
     * decides from the back stack whether to clear the flow first.
     */
    fun goToConfirmation(
        context: Context,
        adId: Long,
        orderId: Long
    ) {
        // Leave the ad input flow behind when coming from the editor
        val hasEditor = context.navController().contains(R.id.real_estate_editor)
        // Example: editor on the stack gives popUpTo of the whole ad input graph including itself,
        // so back from confirmation skips every insertion screen.
        val navOptions = if (hasEditor) {
            NavOptions.Builder()
                .setPopUpTo(
                    destinationId = R.id.real_estate_adinput_graph,
                    inclusive = true
                ).build()
        } else {
            // Default options push confirmation on top and keep the existing stack as it is.
            NavOptions.Builder().build()
        }
        context.navController().navigate(
            RealEstateConfirmationFragment.createDeepLink(
                adId = adId,
                orderId = orderId
            ),
            navOptions
        )
    }
}
