/*
 * Shows a status ribbon for an ad state. It makes the ribbon visible, uses the state's label as
 * its text and picks a style from the state type.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.view.items

import android.view.View
import com.oblera.nmp.foundation.adinput.managead.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.AdSummaryState
import no.fenrivex.status.StatusRibbon
import no.fenrivex.status.RibbonStyle

fun StatusRibbon.set(state: AdSummaryState) {
    this.visibility = View.VISIBLE

    this.text = state.label

    // DRAFT and the five inactive types all get DISABLED, REJECTED gets ERROR, ACTIVE gets
    // SUCCESS, and any other type gets TRANSPARENT.
    val style = when (state.type) {
        AdStatusType.DRAFT -> RibbonStyle.DISABLED
        AdStatusType.PENDING,
        AdStatusType.DISPOSED,
        AdStatusType.INACTIVE,
        AdStatusType.EXPIRED,
        AdStatusType.FRAUD -> RibbonStyle.DISABLED
        AdStatusType.REJECTED -> RibbonStyle.ERROR
        AdStatusType.ACTIVE -> RibbonStyle.SUCCESS
        else -> RibbonStyle.TRANSPARENT
    }
    this.setRibbonStyle(style)
}
