/*
 * Shows an ad's status label on the ribbon and picks the ribbon style from the status type.
 */
package no.fenrivex.adinput.myads.view.items

import android.view.View
import no.fenrivex.adinput.data.adSummary.AdStatusType
import no.fenrivex.adinput.data.adSummary.AdSummaryState
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.RibbonStyle

fun FinnStatusRibbon.set(state: AdSummaryState) {
  visibility = View.VISIBLE
  text = state.label
  // Only ACTIVE is styled as success and only REJECTED as an error. The other listed types are
  // disabled, and any unlisted type is transparent.
  ribbonStyle = when (state.type) {
    AdStatusType.DRAFT -> RibbonStyle.DISABLED
    AdStatusType.DISPOSED -> RibbonStyle.DISABLED
    AdStatusType.REJECTED -> RibbonStyle.ERROR
    AdStatusType.ACTIVE -> RibbonStyle.SUCCESS
    AdStatusType.INACTIVE -> RibbonStyle.DISABLED
    AdStatusType.EXPIRED -> RibbonStyle.DISABLED
    AdStatusType.PENDING -> RibbonStyle.DISABLED
    AdStatusType.FRAUD -> RibbonStyle.DISABLED
    else -> RibbonStyle.TRANSPARENT
  }
}
