/*
 * Implements the ad management moves with two mechanisms: destinations of the ad input graph go
 * through the nav controller taken from the injected JetpackNavigator, while the object page,
 * transaction process, pick buyer and feedback screens are set on the app navigator from
 * context.getNavigator(). The sales process also checks a feature flag and may leave the app
 * through auth instead.
 */
package com.oblera.nmp.realestate.adinput.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.realestate.adinput.RealestateAdinputGraphDirections
import com.oblera.nmp.realestate.adinput.adeditor.RealEstateAdInputEditorFragment
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.trustcomponent.navigation.TrustScreens

class RealEstateAdManagementNavigatorImpl(
    private val navigator: JetpackNavigator,
    private val auth: Auth,
) : RealEstateAdManagementNavigator {

    /**
     * Opens the editor by deep link with the existing ad id, so the ad is edited rather than
     * created.
     */
    override fun toEditor(context: Context, adId: Long, adType: AdInType) {
        val editorParams = AdInputEditorParams(adId, adType)
        navigator.takeNavController(context).navigate(RealEstateAdInputEditorFragment.createDeepLink(editorParams))
    }

    /**
     * Revision and choices result are null here, unlike the publish choices path where both are
     * filled; only the page title is supplied.
     */
    override fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String) {
        navigator.takeNavController(context).navigate(
            RealestateAdinputGraphDirections.toBaseProduct(
                AdInputBaseProductState(
                    adType,
                    adId,
                    null,
                    pageTitle,
                    null
                )
            )
        )
    }

    override fun toObjectPage(context: Context, adId: Long) {
        context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
    }

    override fun toUpsalePaymentMethods(
        context: Context,
        adId: Long,
        orderId: Long,
        adType: AdInType
    ) {
        // Reaches the same payment methods destination that the insertion flow uses once an order
        // is ready.
        navigator.takeNavController(context)
            .navigate(
                RealestateAdinputGraphDirections.toPaymentMethods(
                    adId = adId,
                    orderId = orderId,
                    adType = adType
                )
            )
    }

    override fun toSalesProcess(context: Context, redirectUri: String) {
        // When TJM_PROCESS_WEBVIEW_DISABLED is supported the redirectUri opens as an external link
        // via auth; otherwise it loads in the in-app MobilityTransactionProcess screen.
        if (Feature.TJM_PROCESS_WEBVIEW_DISABLED.isSupported()) {
            auth.openExternalLink(context, redirectUri)
        } else {
            context.getNavigator().set(context, GlobalScreens.MobilityTransactionProcess(redirectUri))
        }
    }

    override fun toPickBuyer(
        context: Context,
        adId: Long,
        adTitle: String?,
        adImageUrl: String?
    ) {
        // Title and image url may be null and are passed through unchanged to the pick buyer
        // screen.
        context.getNavigator().set(context, GlobalScreens.PickBuyer(adId, adTitle, adImageUrl))
    }

    override fun toOpenFeedbackInput(
        context: Context,
        tradeId: String,
    ) {
        context.getNavigator().set(context, TrustScreens.FeedbackInput(tradeId))
    }
}
