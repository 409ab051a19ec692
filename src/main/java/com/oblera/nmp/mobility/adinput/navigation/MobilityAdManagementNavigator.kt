/*
 * Declares the navigation calls that mobility ad management needs, each taking a Context and the
 * identifiers for its target: product management, buyer picking, feedback, upsale payment,
 * editing, the object page and the sales process.
 */
package com.oblera.nmp.mobility.adinput.navigation

import android.content.Context

import no.fenrivex.android.domain.AdInType

interface MobilityAdManagementNavigator {
    fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String)
    fun toPickBuyer(context: Context, adId: Long, adTitle: String?, adImageUrl: String?)
    fun toOpenFeedbackInput(context: Context, tradeId: String)
    fun toUpsalePaymentMethods(context: Context, adId: Long, orderId: Long, adType: AdInType)
    fun toEditor(context: Context, adId: Long, adType: AdInType)
    fun toObjectPage(context: Context, adId: Long)
    fun toSalesProcess(context: Context, redirectUri: String)
}
