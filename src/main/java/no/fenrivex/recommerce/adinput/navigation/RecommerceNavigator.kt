/*
 * Drives the recommerce ad-insertion flow by implementing three navigator interfaces. Each
 * completion callback picks the next destination on the Context's NavController, moving from the
 * editor through an optional eID check and shipping, then publish choices, upsale or base product,
 * payment methods, payment processing and finally confirmation. Some steps pop the current
 * destination first, so the finished screen is replaced rather than stacked. Going to payment and
 * completing an order also send a tracking event through the PulseTrackerHelper. The eID step
 * reports its result through a listener registered on EidResultHandler before the verification
 * screen is opened.
 */
package no.fenrivex.recommerce.adinput.navigation

import no.fenrivex.android.navigation.set
import android.content.Context
import androidx.navigation.NavOptions
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.navController
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.util.contains
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.RecommerceAdManagementGraphDirections
import no.fenrivex.recommerce.adinput.RecommerceAdinputGraphDirections
import no.fenrivex.recommerce.adinput.adeditor.RecommerceAdInputEditorFragmentDirections
import no.fenrivex.recommerce.adinput.confirmation.RecommerceAdInputConfirmationFragment
import no.fenrivex.recommerce.adinput.eid.navigation.RecommerceEiDVerificationScreens
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.recommerce.camera.RecommerceCameraGraphDirections
import no.fenrivex.recommerce.camera.ui.RecommerceCameraFragmentDirections

internal class RecommerceNavigator(
    private val pulseTrackerHelper: PulseTrackerHelper
) : AdInputNavigator, AdInputEditorNavigator, RecommerceAdInputNavigator {

    override fun onStartImageSorting(context: Context, images: Array<ImageItem>) {
        context.navController().navigate(
            RecommerceAdInputEditorFragmentDirections.toImageSorting(images = images)
        )
    }

    override fun onStartCamera(context: Context, adId: Long, adType: AdInType) {
        context.navController()
            .navigate(RecommerceCameraFragmentDirections.toRecommerceCamera(adId = adId, adType = adType))
    }

    override fun onEditorCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        editMode: Boolean,
        redirectId: RedirectIdentifier?,
        redirectPath: String
    ) {
        val navController = context.navController()

        // Only the SHIPPING redirect leads to the shipping screen. Any other value, including
        // null, goes straight to publish choices with the same id, type and revision.
        when (redirectId) {
            RedirectIdentifier.SHIPPING -> {
                val args = ShippingArgs(
                    adId = adId,
                    adType = adType,
                    adRevision = adRevision,
                    editMode = editMode
                )

                // With the eID feature on, the shipping screen is reached only after verification
                // reports success. A false result pops the back stack once instead.
                if (Feature.ITEM_CREATION_E_ID_ENABLED.isSupported()) {
                    launchEIDFlow(context = context, adId = adId, onSuccess = {
                        navController.navigate(RecommerceAdinputGraphDirections.toShippingScreen(args))
                    }, onCancel = {
                        navController.popBackStack()
                    })
                } else {
                    navController.navigate(RecommerceAdinputGraphDirections.toShippingScreen(args))
                }
            }
            else -> navController.navigate(
                RecommerceAdinputGraphDirections.toPublishChoices(adId, adType, adRevision)
            )
        }
    }

    override fun onShippingCompleted(context: Context, adId: Long, adRevision: Long, adType: AdInType) {
        val navController = context.navController()

        // Popping first replaces the current destination with publish choices, so Back does not
        // return to it.
        navController.popBackStack()
        navController.navigate(RecommerceAdinputGraphDirections.toPublishChoices(adId, adType, adRevision))
    }

    override fun onPublishChoicesCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice?
    ) {
        val navController = context.navController()
        // A selected choice takes priority and opens upsale with no title. Otherwise, if the
        // result has products, the current screen is replaced by base product built from that
        // result. If neither condition holds, no navigation happens.
        when {
            selectedChoice != null -> {
                navController.navigate(
                    RecommerceAdinputGraphDirections.toUpsale(
                        selectedChoice = selectedChoice,
                        title = null,
                        adId = result.adId,
                        adType = adType
                    )
                )
            }
            result.hasProducts -> {
                navController.popBackStack()
                navController.navigate(
                    RecommerceAdinputGraphDirections.toBaseProduct(
                        AdInputBaseProductState(
                            adType, adId, adRevision, null, result
                        )
                    )
                )
            }
        }
    }

    override fun onOrderReadyForPayment(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        // The payment event is recorded with the ad id and type before payment methods are opened.
        pulseTrackerHelper.track(AdInputTracking.trackGoToPaymentUpsale(adId = adId, type = adType))
        context.navController().navigate(
            RecommerceAdinputGraphDirections.toPaymentMethods(
                adId = adId,
                orderId = orderId,
                adType = adType
            )
        )
    }

    override fun onOrderCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        pulseTrackerHelper.track(AdInputTracking.trackClickPublishAd(adId = adId, type = adType))
        // A completed order is tracked as a publish click, then follows the same confirmation
        // route that onPaymentCompleted uses.
        goToConfirmation(context, adId, orderId, adType)
    }

    override fun onPaymentMethodsCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
        paymentType: PaymentType
    ) {
        // Payment processing always starts with PaymentStatus.NOT_STARTED, carrying along the
        // chosen payment type.
        context.navController().navigate(
            RecommerceAdinputGraphDirections.toPaymentProcessing(
                adId,
                orderId,
                paymentType,
                adType,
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

        // Both branches navigate to the same upsale destination; replaceScreen only decides
        // whether the current screen is popped first.
        if (replaceScreen) {
            navController.popBackStack()
            navController.navigate(
                RecommerceAdinputGraphDirections.toUpsale(
                    selectedChoice = selectedChoice,
                    title = title,
                    adId = result.adId,
                    adType = adType
                )
            )
        } else {
            navController.navigate(
                RecommerceAdinputGraphDirections.toUpsale(
                    selectedChoice = selectedChoice,
                    title = title,
                    adId = result.adId,
                    adType = adType
                )
            )
        }
    }

    override fun onPaymentCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        goToConfirmation(context, adId, orderId, adType)
    }

    override fun onConfirmationCompleted(context: Context, adId: Long, adType: AdInType?, createNew: Boolean) {
        val navController = context.navController()
        // A new ad starts only when createNew is set and a type is known. For example, createNew
        // true with a null adType falls through to ad management for adId. The camera is the
        // default entry point, and the editor is used only while RECOMMERCE_CAMERA_ADIN_FLOW_OFF
        // is supported. In both cases -1L is passed as the ad id.
        if (createNew && adType != null) {
            if (Feature.RECOMMERCE_CAMERA_ADIN_FLOW_OFF.isSupported()) {
                navController.navigate(RecommerceAdinputGraphDirections.toEditor(AdInputEditorParams(-1L, adType)))
            } else {
                navController.navigate(RecommerceCameraGraphDirections.toRecommerceCamera(adType = adType, adId = -1L))
            }
        } else {
            navController.navigate(RecommerceAdManagementGraphDirections.toRecommerceAdManagementGraph(adId, "", ""))
        }
    }

    /**
     * When the NavController contains recommerce_editor, the whole ad-input graph is popped
     * inclusively before the confirmation deep link opens, so Back cannot reach the finished flow.
     * Otherwise, default options leave the back stack as it is.
     */
    private fun goToConfirmation(context: Context, adId: Long, orderId: Long, adType: AdInType) {
        val navOptions = context.navController()
            .takeIf { it.contains(R.id.recommerce_editor) }
            ?.let { NavOptions.Builder().setPopUpTo(R.id.recommerce_adinput_graph, true).build() }
            ?: NavOptions.Builder().build()

        context.navController().navigate(
            RecommerceAdInputConfirmationFragment.createDeepLink(
                adId = adId,
                orderId = orderId,
                adType = adType
            ),
            navOptions
        )
    }

    private fun launchEIDFlow(context: Context, adId: Long, onSuccess: () -> Unit, onCancel: () -> Unit) {
        // The listener is registered before the verification screen is set. A true result runs
        // onSuccess, and false runs onCancel.
        EidResultHandler.setEidResultListener { success ->
            if (success) {
                onSuccess()
            } else {
                onCancel()
            }
        }
        context.getNavigator()[context] = RecommerceEiDVerificationScreens.OpenEiDVerification(adId = adId)
    }
}
