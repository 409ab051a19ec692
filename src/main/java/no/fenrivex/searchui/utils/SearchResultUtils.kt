/*
 * Builds status ribbons for a search result entry from its flags and labels, plus small timestamp
 * and distance helpers. Each ribbon builder returns one Ribbon or null, taking the first matching
 * case in a fixed priority order.
 */
package no.fenrivex.searchui.utils

import android.content.Context
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.searchui.R
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.quest.resultitem.ResultEntry

/**
 * A promoted entry always gets the sponsored ribbon, using promotedLabel when non-null, and its
 * flags are never checked.
 */
fun ResultEntry.createRibbon(isPromoted: Boolean, promotedLabel: String?, context: Context): Ribbon? {
    if (isPromoted) {
        val label = promotedLabel ?: context.getString(R.string.ribbon_promoted)
        return Ribbon(label, RibbonStyle.SPONSORED)
    }
    // Null flags count as no flags, so every check is false and the result is null.
    val isSold = flags?.contains("sold") ?: false
    val isComingForSale = flags?.contains("coming_for_sale") ?: false
    val isViewingToday = flags?.contains("viewingtoday") ?: false
    val isRentedOut = flags?.contains("rentedout") ?: false
    // With several flags, the first branch wins: flags holding both "sold" and "viewingtoday" give
    // the viewing-today ribbon.
    return when {
        isViewingToday -> Ribbon(context.getString(R.string.viewing_today), RibbonStyle.SUCCESS)
        isComingForSale -> Ribbon(context.getString(R.string.ribbon_planned_property), RibbonStyle.SPONSORED)
        isSold -> Ribbon(context.getString(R.string.ribbon_sold), RibbonStyle.WARNING)
        isRentedOut -> Ribbon(context.getString(R.string.ribbon_rented_out), RibbonStyle.WARNING)
        else -> null
    }
}

fun ResultEntry.createSecondaryRibbon(context: Context): Ribbon? {
    val isEdialog = flags?.contains("edialog") ?: false
    val isEasyApply = flags?.contains("job-easy-apply") ?: false
    return when {
        isEdialog -> Ribbon(context.getString(R.string.edialog_ribbon_text), RibbonStyle.SUCCESS)
        isEasyApply -> Ribbon(context.getString(R.string.ribbon_easy_apply), RibbonStyle.SUCCESS)
        else -> null
    }
}

fun ResultEntry.createAggregatedRibbon(): Ribbon? {
    // Only the first "job_aggregated" label becomes a ribbon; null labels or no match give null.
    return labels?.filter { it.id == "job_aggregated" }?.map {
        Ribbon(it.text, RibbonStyle.DEFAULT)
    }?.firstOrNull()
}

fun getTimestampContentDescription(context: Context, timestamp: Long, text: String?): String? {
    // text serves only as a null guard; the description comes from timestamp.
    text ?: return null
    return DateUtils.formatTime(context.resources, timestamp, 4)
}

fun formatDistance(distance: Int?): String? {
    return distance?.let { NumberUtils.getShortDistanceString(distance) }
}
