/*
 * Routes the mobility ad-insertion flow from screen to screen. Each callback takes a navigation
 * controller from the injected JetpackNavigator for the given Context and moves to the next
 * destination. The flow runs from market segment selection, optionally through licence-plate
 * lookup and sales options, to the editor. From there it goes through optional eID verification
 * and the Smidig step to publish choices, upsale or base product, payment methods and processing,
 * confirmation, and finally ad management. Feature flags pick the branch at several steps, and
 * PulseTrackerHelper records events before payment and publishing. The class holds no fields
 * beyond its two collaborators; the eID step hands its callbacks to EidResultHandler before
 * opening the verification screen.
 */
package com.oblera.nmp.mobility.adinput.navigation

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavOptions

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.navigation.navController
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.mobility.adinput.MarketSegmentSelectorFragmentDirections
import com.oblera.nmp.mobility.adinput.MobilityAdManagementGraphDirections
import com.oblera.nmp.mobility.adinput.MobilityAdinputGraphDirections
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.VehicleSalesOptionsSelectorGraphDirections
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdInputEditorFragmentDirections
import com.oblera.nmp.mobility.adinput.confirmation.MobilityConfirmationFragment
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupResults

import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.domain.isUnknown
import no.fenrivex.android.domain.supportsLicencePlateLookup
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.util.contains
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.CameraMode

/**
 * One instance serves all five navigator interfaces, so every step of the flow shares the same
 * JetpackNavigator and tracker.
 */
@StabilityInferred(parameters = 0)
internal class MobilityAdInputNavigatorImpl(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val navigator: JetpackNavigator,
) : MobilityMarketSegmentSelectorNavigator,
    MobilityAdInputNavigator,
    MarketSegmentSelectorNavigator,
    AdInputNavigator,
    AdInputEditorNavigator {

    /**
     * Acts only for the CAR market when the updated external flow flag is on; for any other
     * market, or with the flag off, it does nothing.
     */
    override fun onMarketSegmentSelectorCreated(
        context: Context,
        market: AdInputMarket,
        userIsVerified: Boolean,
        selectedImages: List<Uri>,
    ) {
        if (market.marketType == MarketType.CAR && Feature.MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW.isSupported()) {
            val navController = navigator.takeNavController(context)
            val currentDestination = navController.currentDestination
            // Popping up to and including the current destination replaces it with the mobility
            // selector, so it is not left underneath on the back stack; with no current
            // destination, the navigation uses default options.
            val navOptions = if (currentDestination != null) {
                NavOptions.Builder()
                    .setPopUpTo(currentDestination.id, inclusive = true)
                    .build()
            } else {
                null
            }
            navController.navigate(
                MobilityAdinputGraphDirections.toMobilityMarketSegmentSelector(
                    market,
                    userIsVerified,
                    selectedImages.toTypedArray(),
                ),
                navOptions,
            )
        }
    }

    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?,
    ) {
        // Marks tracking as not being in edit mode before either branch continues.
        com.oblera.nmp.foundation.adinput.AdInputTracking.setEditMode(false)
        // Ad types that support licence-plate lookup go to vehicle lookup first with imageUris
        // null, so the selected images reach the editor only on the other branch.
        if (adInType.supportsLicencePlateLookup()) {
            navigator.takeNavController(context).navigate(
                MarketSegmentSelectorFragmentDirections.toVehicleLookup(
                    adType = adInType,
                    imageUris = null,
                ),
            )
        } else {
            // An unknown ad type is reported as a critical exception, but the flow does not stop
            // and the editor still opens with that type.
            if (adInType.isUnknown()) {
                AssertUtils.sendCriticalException(
                    IllegalArgumentException("Accessing ad insertion form with unknown ad type. Market title: $informationTitle"),
                )
            }
            toEditor(
                context,
                adType = adInType,
                initAdValues = initAdValues,
                imageUris = selectedImages,
            )
        }
    }

    override fun onVehicleLookupCompleted(
        context: Context,
        adType: AdInType,
        results: AdInputVehicleLookupResults,
        skipSalesOptions: Boolean,
    ) {
        // The sales options step is shown only when all three conditions hold: not skipped, type
        // CAR_USED, and the flag on. For example, CAR_USED with skipSalesOptions true goes
        // straight to the editor with the lookup values.
        if (!skipSalesOptions && adType == AdInType.CAR_USED && Feature.MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW.isSupported()) {
            // adId -1 matches the default that toEditor uses when no adId is given; these editor
            // params travel through the sales options screen.
            val params = AdInputEditorParams(adId = -1, adType = adType).apply {
                defaultValues = results.editorValues as MutableMap<String, Any>?
                imageUris = null
            }

            val direction = VehicleSalesOptionsSelectorGraphDirections.toVehicleSalesOptionsSelector(
                results.vehicleSummary,
                results.licensePlate,
                params,
            )
            val navController = navigator.takeNavController(context)
            navController.navigate(direction)
        } else {
            toEditor(context, adType = adType, initAdValues = results.editorValues, imageUris = null)
        }
    }

    /**
     * Opens the editor with the values that the sales options step hands back, and with no images.
     */
    override fun onVehicleSalesOptionsSelectorCompleted(
        context: Context,
        adType: AdInType,
        editorValues: Map<String, Any>?,
    ) {
        toEditor(
            context,
            adType = adType,
            initAdValues = editorValues,
            imageUris = null,
        )
    }

    /**
     * Shared entry into the editor for the selector, lookup and sales options steps; none of these
     * callers passes an adId, so it stays -1.
     */
    private fun toEditor(
        context: Context,
        adId: Long = -1,
        adType: AdInType,
        initAdValues: Map<String, Any?>?,
        imageUris: List<Uri>?,
    ) {
        // Images are passed as their string forms, and a null list stays null rather than becoming
        // empty.
        val params = AdInputEditorParams(adId = adId, adType = adType).apply {
            defaultValues = initAdValues as MutableMap<String, Any>?
            this.imageUris = imageUris?.map { it.toString() }
        }

        val navController = navigator.takeNavController(context)
        navController.navigate(MobilityAdInputEditorFragmentDirections.toEditor(params))
    }

    /**
     * Opens the camera through its deeplink in multiple-photo mode for this adId.
     */
    override fun onStartCamera(
        context: Context,
        adId: Long,
        adType: AdInType,
    ) {
        navigator.takeNavController(context).navigate(
            CameraFragment.createDeeplink(
                CameraMode.MultiplePhotos(adId),
            ),
        )
    }

    override fun onStartImageSorting(context: Context, images: Array<ImageItem>) {
        navigator.takeNavController(context).navigate(MobilityAdInputEditorFragmentDirections.toImageSorting(images))
    }

    /**
     * The next step after the editor depends on two inputs: the eID flag and whether redirectId is
     * SMIDIG. With the flag on, eID verification runs first, and on success the flow continues to
     * the same destination that the flag-off branch reaches directly. redirectPath is used only on
     * the Smidig path.
     */
    override fun onEditorCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        editMode: Boolean,
        redirectId: RedirectIdentifier?,
        redirectPath: String,
    ) {
        val navController = navigator.takeNavController(context)
        if (Feature.ITEM_CREATION_MOBILITY_E_ID_VERIFICATION.isSupported()) {
            if (redirectId == RedirectIdentifier.SMIDIG) {
                // On success, the eID screen is popped before moving on so it does not stay on the
                // back stack; on failure, the app navigator goes back instead.
                launchEIDFlow(
                    context,
                    onSuccess = {
                        navController.popBackStack()
                        goToSmidig(context, adId, adRevision, adType, redirectPath)
                    },
                    onFailure = { getNavigator(context).goBack(context) },
                )
            } else {
                launchEIDFlow(
                    context,
                    onSuccess = {
                        navController.popBackStack()
                        goToPublishChoices(context, adId, adRevision, adType)
                    },
                    onFailure = { getNavigator(context).goBack(context) },
                )
            }
        } else {
            if (redirectId == RedirectIdentifier.SMIDIG) {
                goToSmidig(context, adId, adRevision, adType, redirectPath)
            } else {
                goToPublishChoices(context, adId, adRevision, adType)
            }
        }
    }

    /**
     * Pops the Smidig screen and continues to publish choices, which non-Smidig editors reach
     * directly.
     */
    override fun onSmidigCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
    ) {
        navigator.takeNavController(context).popBackStack()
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
        // A choice already made goes straight to upsale with no page title, using result.adId
        // rather than the adId parameter. Otherwise, if products exist, the base product screen
        // replaces the current one. If neither holds, nothing navigates.
        if (selectedChoice != null) {
            navigator.takeNavController(context).navigate(
                MobilityAdinputGraphDirections.toUpsale(
                    selectedChoice,
                    null,
                    result.adId,
                    adType,
                ),
            )
        } else if (result.hasProducts) {
            val navController = navigator.takeNavController(context)
            // Popping before navigating makes the base product screen replace the current screen
            // instead of stacking on it.
            navController.popBackStack()
            navController.navigate(
                MobilityAdinputGraphDirections.toBaseProduct(
                    AdInputBaseProductState(
                        adId = adId,
                        adRevision = adRevision,
                        adType = adType,
                        result = result,
                        upsalePageTitle = null,
                    ),
                ),
            )
        }
    }

    /**
     * Records the payment upsale event before opening payment methods for the order.
     */
    override fun onOrderReadyForPayment(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
    ) {
        pulseTrackerHelper.track(com.oblera.nmp.foundation.adinput.AdInputTracking.trackGoToPaymentUpsale(adId, adType))
        navigator.takeNavController(context).navigate(
            MobilityAdinputGraphDirections.toPaymentMethods(
                adId = adId,
                orderId = orderId,
                adType = adType,
            ),
        )
    }

    override fun onOrderCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
    ) {
        // Records the publish click, then goes to confirmation with no payment step.
        pulseTrackerHelper.track(com.oblera.nmp.foundation.adinput.AdInputTracking.trackClickPublishAd(adId, adType))
        goToConfirmation(context, adId, orderId, adType)
    }

    override fun onPaymentMethodsCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
        paymentType: PaymentType,
    ) {
        // Payment processing always opens with status NOT_STARTED.
        navigator.takeNavController(context).navigate(
            MobilityAdinputGraphDirections.toPaymentProcessing(
                adId = adId,
                orderId = orderId,
                paymentType = paymentType,
                adType = adType,
                paymentStatus = PaymentStatus.NOT_STARTED,
            ),
        )
    }

    override fun onManageProductsCompleted(
        context: Context,
        replaceScreen: Boolean,
        adType: AdInType,
        title: String?,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice,
    ) {
        // Both branches open the same upsale destination; replaceScreen only decides whether the
        // current screen is popped first.
        if (replaceScreen) {
            val navController = navigator.takeNavController(context)
            navController.popBackStack()
            navController.navigate(
                MobilityAdinputGraphDirections.toUpsale(
                    adId = result.adId,
                    adType = adType,
                    pageTitle = title,
                    selectedChoice = selectedChoice,
                ),
            )
        } else {
            navigator.takeNavController(context).navigate(
                MobilityAdinputGraphDirections.toUpsale(
                    adId = result.adId,
                    adType = adType,
                    pageTitle = title,
                    selectedChoice = selectedChoice,
                ),
            )
        }
    }

    /**
     * Uses the same confirmation helper as onOrderCompleted, but without recording a tracking
     * event.
     */
    override fun onPaymentCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        goToConfirmation(context, adId, orderId, adType)
    }

    /**
     * Opens the ad management graph for this adId through the Context navController extension
     * rather than the injected navigator, passing an empty title and image URL.
     */
    override fun onConfirmationCompleted(
        context: Context,
        adId: Long,
        adType: AdInType?,
        createNew: Boolean,
    ) {
        context.navController().navigate(
            MobilityAdManagementGraphDirections.toMobilityAdManagementGraph(
                adId = adId,
                title = "",
                imageUrl = "",
            ),
        )
    }

    /**
     * If the editor is on the back stack, the whole ad-input graph is popped when confirmation
     * opens, so Back cannot return into the flow; otherwise, default options are used.
     */
    private fun goToConfirmation(
        context: Context,
        adId: Long,
        orderId: Long,
        adType: AdInType,
    ) {
        val navController = navigator.takeNavController(context)
        val navOptions = if (navController.contains(R.id.mobility_editor)) {
            NavOptions.Builder()
                .setPopUpTo(R.id.mobility_adinput_graph, true)
                .build()
        } else {
            NavOptions.Builder().build()
        }
        // Any existing confirmation screen is popped inclusively first, without saving its state,
        // so a repeated call leaves one confirmation on the stack rather than two.
        navController.popBackStack(R.id.mobility_confirmation, true, false)
        navController.navigate(
            MobilityConfirmationFragment.createDeepLink(
                adId = adId,
                orderId = orderId,
                adType = adType,
            ),
            navOptions,
        )
    }

    /**
     * redirectPath becomes the Smidig path, and the destination's second argument is left null.
     */
    private fun goToSmidig(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        redirectPath: String,
    ) {
        navigator.takeNavController(context).navigate(
            MobilityAdinputGraphDirections.toSmidigNative(
                SmidigArgs(
                    adId = adId,
                    adType = adType,
                    adRevision = adRevision,
                    smidigPath = redirectPath,
                ),
                null,
            ),
        )
    }

    /**
     * The destination takes adId, adType and adRevision in that order, which differs from this
     * helper's parameter order.
     */
    private fun goToPublishChoices(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
    ) {
        navigator.takeNavController(context).navigate(
            MobilityAdinputGraphDirections.toPublishChoices(
                adId,
                adType,
                adRevision,
            ),
        )
    }

    /**
     * The result listener is set before the eID screen opens, so it is in place before any result
     * can be reported; true calls onSuccess and false calls onFailure.
     */
    private fun launchEIDFlow(
        context: Context,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        EidResultHandler.setEidResultListener { isSuccess ->
            if (isSuccess) {
                onSuccess()
            } else {
                onFailure()
            }
        }
        val navController = navigator.takeNavController(context)
        navController.navigate(MobilityAdinputGraphDirections.toMobilityEidVerification())
    }
}
