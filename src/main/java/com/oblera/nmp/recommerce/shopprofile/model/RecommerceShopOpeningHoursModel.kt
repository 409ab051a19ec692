/*
 * Carries a shop's opening-hours display state as Android colour and string resource IDs, an
 * optional status-change suffix and weekday entries, any of which may be null.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

public data class RecommerceShopOpeningHoursModel(
    @ColorRes val openingStatusColor: Int,
    @StringRes val currentOpenStatus: Int,
    @StringRes val openStatusChangePrefix: Int?,
    val openStatusChangeSuffix: String?,
    val weekDays: List<RecommerceShopOpeningHoursDayModel?>,
)
