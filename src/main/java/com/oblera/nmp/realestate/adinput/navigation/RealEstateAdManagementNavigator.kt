/*
 * Declares the moves available from the real estate ad management area: back into the editor,
 * product management, the object page, upsale payment methods, trade feedback input, the sales
 * process and picking a buyer, each resolved through the given Context.
 */
package com.oblera.nmp.realestate.adinput.navigation

import android.content.Context
import no.fenrivex.android.domain.AdInType

interface RealEstateAdManagementNavigator {

    fun toEditor(
        context: Context,
        adId: Long,
        adType: AdInType,
    )

    fun toProductManagement(
        context: Context,
        adId: Long,
        adType: AdInType,
        pageTitle: String
    )

    fun toObjectPage(
        context: Context,
        adId: Long
    )

    fun toUpsalePaymentMethods(
        context: Context,
        adId: Long,
        orderId: Long,
        adType: AdInType
    )

    fun toOpenFeedbackInput(context: Context, tradeId: String)
    fun toSalesProcess(
        context: Context,
        redirectUri: String,
    )
    fun toPickBuyer(
        context: Context,
        adId: Long,
        adTitle: String?,
        adImageUrl: String?
    )
}
