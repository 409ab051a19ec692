/*
 * Picks status ribbons and formats display strings for search result entries. createRibbon returns
 * one primary ribbon: a promoted entry always gets the sponsored ribbon, and otherwise the entry's
 * flag strings are checked in a fixed priority. createSecondaryRibbon works the same way for the
 * ways to apply. The two formatting helpers return null when their input is absent.
 */
package com.oblera.nmp.foundation.search.ui.utils

import android.content.Context
import com.oblera.nmp.foundation.search.R
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.quest.resultitem.ResultEntry

fun ResultEntry.createRibbon(isPromoted: Boolean, promotedLabel: String?, context: Context) =
    if (isPromoted) {
        // A null promotedLabel falls back to the default promoted string resource.
        Ribbon(
            text = promotedLabel ?: context.getString(R.string.foundation_ribbon_promoted),
            style = RibbonStyle.SPONSORED,
        )
    } else {
        // With null flags every check below is false, so no ribbon is made.
        val isSold = flags?.contains("sold") == true
        val isComingForSale = flags?.contains("coming_for_sale") == true
        val isViewingToday = flags?.contains("viewingtoday") == true
        val isRentedOut = flags?.contains("rentedout") == true
        // The branch order sets the priority: sold, then rented out, then viewing today, then
        // coming for sale. For flags ["coming_for_sale", "sold"], the result is the sold warning
        // ribbon.
        when {
            isSold -> Ribbon(
                context.getString(R.string.foundation_ribbon_sold),
                style = RibbonStyle.WARNING,
            )

            isRentedOut -> Ribbon(
                context.getString(R.string.foundation_ribbon_rented_out),
                style = RibbonStyle.WARNING,
            )

            isViewingToday -> Ribbon(context.getString(R.string.foundation_viewing_today), style = RibbonStyle.SUCCESS)
            isComingForSale -> Ribbon(context.getString(R.string.foundation_ribbon_planned_property), style = RibbonStyle.SPONSORED)
            else -> null
        }
    }

/**
 * The secondary ribbon tells of the ways to apply; edialog wins over easy apply.
 */
fun ResultEntry.createSecondaryRibbon(context: Context): Ribbon? {
    val hasEdialog = flags?.contains("edialog") ?: false
    val hasEasyApply = flags?.contains("job-easy-apply") ?: false
    return when {
        hasEdialog -> Ribbon(context.getString(R.string.edialog_ribbon_text), RibbonStyle.SUCCESS)
        hasEasyApply -> Ribbon(context.getString(R.string.ribbon_easy_apply), RibbonStyle.SUCCESS)
        else -> null
    }
}

fun getTimestampContentDescription(context: Context, timestamp: Long, text: String?): String? {
    // The text argument only decides whether a result is made. Null text gives null; otherwise the
    // timestamp is formatted with style 4.
    val time = text?.let {
        DateUtils.formatTime(context.resources, timestamp, 4)
    }
    return time
}

fun formatDistance(distance: Int?): String? {
    // A null distance gives null instead of a formatted string.
    val formattedDistance =
        distance?.let {
            NumberUtils.getShortDistanceString(it)
        }
    return formattedDistance
}
