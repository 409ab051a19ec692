/*
 * Helpers for mobility result entries. createBadge picks at most one badge from the promotion
 * state or the entry's flags. mapSmoothTradeLabel pulls out the smooth-trade label as a new Label.
 */
package com.oblera.nmp.mobility.search.ui.util

import android.content.Context

import com.oblera.nmp.foundation.search.R as FoundationR
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.warp.components.WarpBadgeStyle

import no.ralrizo.search.quest.resultitem.ResultEntry
import no.ralrizo.search.quest.resultitem.util.Label

fun ResultEntry.createBadge(
    isPromoted: Boolean,
    promotedLabel: String?,
    context: Context,
): MobilitySearchResultViewState.Badge? {
    return when {
        // Promotion wins over every flag. A supplied promotedLabel is used first, otherwise the
        // foundation "promoted" string.
        isPromoted -> {
            MobilitySearchResultViewState.Badge(
                promotedLabel ?: context.getString(FoundationR.string.foundation_ribbon_promoted),
                WarpBadgeStyle.Sponsored,
            )
        }
        else -> {
            // When flags is null, each status counts as absent.
            val isSold = this.flags?.contains("sold") ?: false
            val isComingForSale = this.flags?.contains("coming_for_sale") ?: false
            val isViewingToday = this.flags?.contains("viewingtoday") ?: false
            val isRentedOut = this.flags?.contains("rentedout") ?: false

            // Checks run in a fixed priority: sold, rented out, viewing today, coming for sale.
            // For example, flags ["viewingtoday", "sold"] yield the sold Warning badge.
            when {
                isSold -> MobilitySearchResultViewState.Badge(
                    context.getString(FoundationR.string.foundation_ribbon_sold),
                    WarpBadgeStyle.Warning,
                )

                isRentedOut -> MobilitySearchResultViewState.Badge(
                    context.getString(FoundationR.string.foundation_ribbon_rented_out),
                    WarpBadgeStyle.Warning,
                )

                isViewingToday -> MobilitySearchResultViewState.Badge(
                    context.getString(FoundationR.string.foundation_viewing_today),
                    WarpBadgeStyle.Success,
                )

                // Coming-for-sale entries reuse the planned-property text with the Sponsored
                // style.
                isComingForSale -> MobilitySearchResultViewState.Badge(
                    context.getString(FoundationR.string.foundation_ribbon_planned_property),
                    WarpBadgeStyle.Sponsored,
                )

                else -> null
            }
        }
    }
}

/**
 * Takes the first label whose id is "smooth_trade" and copies only its id and text. It returns
 * null when labels is null or nothing matches.
 */
fun ResultEntry.mapSmoothTradeLabel(): Label? = this.labels?.find { it.id == "smooth_trade" }?.let { label ->
    Label(
        id = label.id,
        text = label.text,
    )
}
