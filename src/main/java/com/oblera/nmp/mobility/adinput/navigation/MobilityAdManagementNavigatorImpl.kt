/*
 * Routes ad-management actions in the mobility ad-input flow to their screens along two navigation
 * paths. Editor, product-management and payment-method targets go through the NavController taken
 * from the injected navigator for the given context. Object page, transaction process, buyer
 * picking and feedback go through the navigator returned by context.getNavigator(), with a global
 * or trust screen as destination. Each method builds its destination only from its arguments, and
 * the class holds no state beyond its two injected dependencies.
 */
package com.oblera.nmp.mobility.adinput.navigation

import android.content.Context

import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.mobility.adinput.MobilityAdinputGraphDirections
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdInputEditorFragment

import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.trustcomponent.navigation.TrustScreens

class MobilityAdManagementNavigatorImpl(
    private val navigator: JetpackNavigator,
    private val auth: Auth,
) : MobilityAdManagementNavigator {
    override fun toEditor(context: Context, adId: Long, adType: AdInType) {
        val editorParams = AdInputEditorParams(
            adId = adId,
            adType = adType,
        )

        // The editor is reached through a deep link built from the editor params, not through a
        // generated graph direction.
        navigator.takeNavController(context)
            .navigate(
                MobilityAdInputEditorFragment.createDeepLink(editorParams),
            )
    }

    override fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String) {
        // AdInputBaseProductState is filled positionally with adType, adId and pageTitle, and its
        // other two slots are passed as null.
        navigator.takeNavController(context).navigate(
            MobilityAdinputGraphDirections.toBaseProduct(
                AdInputBaseProductState(
                    adType,
                    adId,
                    null,
                    pageTitle,
                    null,
                ),
            ),
        )
    }

    override fun toObjectPage(context: Context, adId: Long) {
        context.getNavigator().set(
            context = context,
            destination = GlobalScreens.ObjectPage(adId = adId),
        )
    }

    override fun toUpsalePaymentMethods(context: Context, adId: Long, orderId: Long, adType: AdInType) {
        navigator.takeNavController(
            context = context,
        ).navigate(
            MobilityAdinputGraphDirections.toPaymentMethods(adId, orderId, adType),
        )
    }

    override fun toSalesProcess(context: Context, redirectUri: String) {
        // When this toggle is supported, auth opens the redirect URI as an external link.
        // Otherwise the same URI goes to the in-app MobilityTransactionProcess screen.
        if (Feature.TJM_PROCESS_WEBVIEW_DISABLED.isSupported()) {
            auth.openExternalLink(context, redirectUri)
        } else {
            context.getNavigator().set(
                context = context,
                destination = GlobalScreens.MobilityTransactionProcess(redirectUri),
            )
        }
    }

    override fun toPickBuyer(
        context: Context,
        adId: Long,
        adTitle: String?,
        adImageUrl: String?,
    ) {
        // adTitle and adImageUrl may be null and are forwarded unchanged to the PickBuyer
        // destination.
        context.getNavigator().set(
            context = context,
            destination = GlobalScreens.PickBuyer(
                adId = adId,
                adTitle = adTitle,
                adImageUrl = adImageUrl,
            ),
        )
    }

    override fun toOpenFeedbackInput(context: Context, tradeId: String) {
        context.getNavigator().set(
            context = context,
            destination = TrustScreens.FeedbackInput(tradeId = tradeId),
        )
    }
}
