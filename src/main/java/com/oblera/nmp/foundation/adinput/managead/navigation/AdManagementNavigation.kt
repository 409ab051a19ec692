/*
 * Declares the screens that ad management can open. Each method takes a Context to start from,
 * plus the ad, order or trade ids, URLs or titles that the destination needs.
 */
package com.oblera.nmp.foundation.adinput.managead.navigation

import android.content.Context

import no.fenrivex.android.domain.AdInType

interface AdManagementNavigation {
    fun toSalesProcess(context: Context, redirectUri: String)

    fun toUpsalePaymentMethods(context: Context, adId: Long, orderId: Long, adType: AdInType)

    fun toEditor(context: Context, adId: Long, adType: AdInType)

    fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String)

    fun toObjectPage(context: Context, adId: Long)

    fun toStatisticsDetails(context: Context, targetUrl: String)

    fun toPickBuyer(context: Context, adId: Long, adTitle: String?, adImageUrl: String?)

    fun toOpenFeedbackInput(context: Context, tradeId: String)
}
