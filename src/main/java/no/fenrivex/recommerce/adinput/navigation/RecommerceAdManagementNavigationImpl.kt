/*
 * Implements RecommerceAdManagementNavigation along two routes. Editor, product management and
 * upsale payment methods are navigated on the NavController that the injected JetpackNavigator
 * takes for the given Context. Object page, pick buyer, feedback input and statistics details are
 * set as screens on the navigator obtained from the Context. The class holds only the
 * JetpackNavigator, so each call depends on nothing but its arguments.
 */
package no.fenrivex.recommerce.adinput.navigation

import no.fenrivex.android.navigation.set
import android.content.Context
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommerce.adinput.RecommerceAdinputGraphDirections
import no.fenrivex.recommerce.adinput.adeditor.RecommerceAdInputEditorFragment
import no.fenrivex.recommerce.adinput.statistics.navigation.StatisticsScreens
import no.fenrivex.trustcomponent.navigation.TrustScreens

class RecommerceAdManagementNavigationImpl(
    private val navigator: JetpackNavigator
) : RecommerceAdManagementNavigation {

    override fun toEditor(context: Context, adId: Long, adType: AdInType) {
        val params = AdInputEditorParams(adId, adType)
        // The editor is opened through a deep link built from the ad id and type, not through the
        // generated graph directions.
        navigator.takeNavController(context).navigate(RecommerceAdInputEditorFragment.createDeepLink(params))
    }

    override fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String) {
        // adRevision and result are both null here, so the base-product screen starts from only
        // the ad id, the type and the given page title.
        navigator.takeNavController(context).navigate(
            RecommerceAdinputGraphDirections.toBaseProduct(
                AdInputBaseProductState(
                    adType = adType,
                    adId = adId,
                    adRevision = null,
                    upsalePageTitle = pageTitle,
                    result = null
                )
            )
        )
    }

    override fun toObjectPage(context: Context, adId: Long) {
        // The indexed assignment uses the imported set operator, which hands the screen to the
        // Context's navigator instead of the NavController.
        context.getNavigator()[context] = GlobalScreens.ObjectPage(adId)
    }

    override fun toUpsalePaymentMethods(context: Context, adId: Long, orderId: Long, adType: AdInType) {
        navigator.takeNavController(context).navigate(
            RecommerceAdinputGraphDirections.toPaymentMethods(
                adId = adId,
                orderId = orderId,
                adType = adType,
            )
        )
    }

    override fun toPickBuyer(context: Context, adId: Long, adTitle: String?, adImageUrl: String?) {
        context.getNavigator()[context] = GlobalScreens.PickBuyer(
            adId = adId,
            adTitle = adTitle,
            adImageUrl = adImageUrl
        )
    }

    override fun toOpenFeedbackInput(context: Context, tradeId: String) {
        context.getNavigator()[context] = TrustScreens.FeedbackInput(tradeId)
    }

    override fun toStatisticsDetails(context: Context, targetUrl: String) {
        context.getNavigator()[context] = StatisticsScreens.StatisticsDetailsScreen(targetUrl)
    }
}
