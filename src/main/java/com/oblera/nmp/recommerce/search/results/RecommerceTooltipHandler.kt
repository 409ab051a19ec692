/*
 * Decides whether the sort tooltip callout appears, based on a feature flag and two stored
 * preference values. The first close stores a date. The tooltip can then show again on a later
 * day, and the second close hides it for good.
 */
package com.oblera.nmp.recommerce.search.results

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.warp.components.CalloutState
import no.fenrivex.android.Feature
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.storage.UserPreferences

@StabilityInferred(parameters = 0)
class RecommerceTooltipHandler(
    private val userPreferences: UserPreferences,
) {
    fun showSortTooltip(): Boolean {
        val sortToolTipFeatureOn = Feature.SORT_TOOLTIP.isSupported()
        val sortToolTipFirstSeenDate = userPreferences.getLong("rc_sort_tooltip_first_shown_date")
        // A stored 0 means the tooltip has never been closed.
        val sortToolTipFirstSeen = sortToolTipFirstSeenDate != 0L
        val sortToolTipSecondTimeSeen = userPreferences.getBoolean("rc_sort_tooltip_shown_second_time")

        // Example: the flag is on, the tooltip was first closed yesterday, and the second-time
        // flag is unset. The first date is set but is not today, so this returns true.
        return sortToolTipFeatureOn && !sortToolTipSecondTimeSeen && (
            !sortToolTipFirstSeen ||
                !DateUtils.isSameDay(
                    userPreferences.getLong("rc_sort_tooltip_first_shown_date"),
                    System.currentTimeMillis(),
                )
        )
    }

    fun closeSortTooltip() {
        val firstSeenDate = userPreferences.getLong("rc_sort_tooltip_first_shown_date")
        if (firstSeenDate != 0L) {
            userPreferences.setBoolean("rc_sort_tooltip_shown_second_time", true)
        } else {
            userPreferences.setLong("rc_sort_tooltip_first_shown_date", System.currentTimeMillis())
        }
        calloutState.isVisible = false
    }

    /**
     * Evaluated once at construction, so visibility reflects the preferences at that moment.
     * closeSortTooltip hides it directly rather than re-evaluating.
     */
    val calloutState = CalloutState(showSortTooltip())
}
