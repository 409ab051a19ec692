/*
 * Shows or hides a tab's badge in a bottom navigation view from a count. A positive count shows a
 * badge: the notifications tab gets a badge with no number, and other tabs show the count. Zero or
 * a negative count removes it.
 */
package no.fenrivex.android.bottombar.ui

import android.content.Context
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.getTabId
import no.fenrivex.dna.R

fun BottomNavigationView.onBadgeCountChanged(tab: TabKey, count: Int) {
    // A count of 0 and a count of -1 both fall through to hideBadge.
    if (count > 0) {
        if (tab == TabKey.NOTIFICATIONS) {
            showBadgeWithIndicator(tab.getTabId())
        } else {
            showBadgeWithCount(tab.getTabId(), count)
        }
    } else {
        hideBadge(tab.getTabId())
    }
}

private fun BottomNavigationView.showBadgeWithCount(tabId: Int, count: Int) {
    val badge = getOrCreateBadge(tabId)
    badge.styleBadge(context)
    badge.number = count
}

private fun BottomNavigationView.showBadgeWithIndicator(tabId: Int) {
    val badge = getOrCreateBadge(tabId)
    badge.styleBadge(context)
    // Clearing the number means a badge that earlier showed a count now appears without one.
    badge.clearNumber()
}

private fun BottomNavigationView.hideBadge(tabId: Int) {
    removeBadge(tabId)
}

/**
 * Runs each time a badge is shown, so an existing badge is restyled along with a new one.
 */
private fun BadgeDrawable.styleBadge(context: Context) {
    badgeGravity = BadgeDrawable.TOP_END
    val margin = context.resources.getDimensionPixelSize(R.dimen.margin_small)
    horizontalOffset = margin
    verticalOffset = margin
    badgeTextColor = context.getColor(R.color.legacy_support_warp_text_inverted_static)
    backgroundColor = context.getColor(R.color.legacy_support_warp_background_negative)
}
