/*
 * Lists the destinations reachable from recommerce ad management. Each method takes a Context plus
 * the ids or strings that the target screen needs, and RecommerceAdManagementNavigationImpl
 * implements them.
 */
package no.fenrivex.recommerce.adinput.navigation

import android.content.Context
import no.fenrivex.android.domain.AdInType

interface RecommerceAdManagementNavigation {
    fun toEditor(context: Context, adId: Long, adType: AdInType)
    fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String)
    fun toObjectPage(context: Context, adId: Long)
    fun toUpsalePaymentMethods(context: Context, adId: Long, orderId: Long, adType: AdInType)
    fun toPickBuyer(context: Context, adId: Long, adTitle: String?, adImageUrl: String?)
    fun toOpenFeedbackInput(context: Context, tradeId: String)
    fun toStatisticsDetails(context: Context, targetUrl: String)
}
