/*
 * Implements both ad-management navigation interfaces. Every method except the sales process sets
 * a screen on the app's navigator, built from the given ids. The sales process is opened from a
 * URI instead.
 */
package no.fenrivex.adinput.managead

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.managead.navigation.AdManagementNavigation
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdManagementNavigation
import no.fenrivex.recommerce.adinput.statistics.navigation.StatisticsScreens
import no.fenrivex.trustcomponent.navigation.TrustScreens

/**
 * Navigation out of ad management in the older create-ad graph, through the app's navigator.
 */
class LegacyAdManagementNavigation(
    private val auth: Auth
) : AdManagementNavigation, RecommerceAdManagementNavigation {

    /**
     * The redirect string is parsed into a Uri, and the navigator opens whatever that address
     * resolves to.
     */
    override fun toSalesProcess(context: Context, redirectUri: String) {
        context.getNavigator().withUri(context, Uri.parse(redirectUri))
    }

    /**
     * The order id goes with the ad id and type so the payment screen works on that specific
     * order.
     */
    override fun toUpsalePaymentMethods(context: Context, adId: Long, orderId: Long, adType: AdInType) {
        context.getNavigator().set(context, AdInputScreens.PaymentMethods(adId = adId, orderId = orderId, adType = adType))
    }

    /**
     * The ad id and type are wrapped into AdInputEditorParams, because the editor screen takes
     * that one object.
     */
    override fun toEditor(context: Context, adId: Long, adType: AdInType) {
        context.getNavigator().set(context, AdInputScreens.AdInputEditor(AdInputEditorParams(adId, adType)))
    }

    /**
     * The page title is passed through for the product-management screen to use.
     */
    override fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String) {
        context.getNavigator().set(context, AdInputScreens.AdInputManageProducts(adType = adType, adId = adId, pageTitle = pageTitle))
    }

    override fun toObjectPage(context: Context, adId: Long) {
        context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
    }

    /**
     * The statistics screen is opened from the target url alone, without the ad id.
     */
    override fun toStatisticsDetails(context: Context, targetUrl: String) {
        context.getNavigator().set(context, StatisticsScreens.StatisticsDetailsScreen(targetUrl))
    }

    /**
     * Title and image url may be null and are passed on unchanged.
     */
    override fun toPickBuyer(context: Context, adId: Long, adTitle: String?, adImageUrl: String?) {
        context.getNavigator().set(context, GlobalScreens.PickBuyer(adId = adId, adTitle = adTitle, adImageUrl = adImageUrl))
    }

    /**
     * Feedback is keyed by the trade id, not by an ad id.
     */
    override fun toOpenFeedbackInput(context: Context, tradeId: String) {
        context.getNavigator().set(context, TrustScreens.FeedbackInput(tradeId))
    }
}
