/*
 * Shows a one-time tooltip over the my-page item of the bottom navigation bar until a fixed
 * deadline passes. The seen flag is written before layout completes and the tooltip appears, so it
 * is tried at most once, even if the screen goes away first. Expiry is checked against the clock
 * on every call.
 */
package no.fenrivex.android.ui.util

import android.app.Activity
import android.graphics.Point

import androidx.core.view.forEachIndexed

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.Tooltip

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.R
import no.fenrivex.androidutils.ui.ViewUtil

class FinnTooltips(private val finnTooltipsStorage: FinnTooltipStorage) {
    /**
     * As a member extension, this can only be called while a FinnTooltips instance is in scope,
     * for example inside with(tooltips).
     */
    fun Activity.maybeShowMyPageMoved(anchorView: BottomNavigationView) {
        if (!isFinishing && !isTooltipExpired()) {
            if (!finnTooltipsStorage.hasSeenFavoriteTooltip()) {
                finnTooltipsStorage.setHasSeenFavoriteTooltip()
                ViewUtil.afterLayout(anchorView) {
                    val menu = anchorView.menu
                    menu.forEachIndexed { index, item ->
                        when (item.itemId) {
                            no.fenrivex.android.navigation.R.id.mypage_graph -> {
                                // Horizontal centre of the item, assuming five equally wide items
                                val itemWidth = anchorView.width / 5
                                // Integer maths: for a width of 1080, itemWidth is 216, and index
                                // 4 gives 216*4 + 108 = 972.
                                val i = itemWidth * index + itemWidth / 2
                                val resources = anchorView.resources
                                Tooltip(
                                    resources.getString(R.string.tooltip_my_page_moved_to_bottombar),
                                    anchorView
                                ).show(
                                    Point(
                                        i,
                                        0
                                    ), true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Fails loudly in debug builds once the tooltip is past its deadline
    private fun isTooltipExpired(): Boolean {
        // Months are zero-based, so 0 is the first month, and the time is midnight in the default
        // zone.
        val deadline = GregorianCalendar(2024, 0, 19)
        if (Calendar.getInstance().after(deadline) && AppEnvironment.isDebug()) {
            throw IllegalArgumentException("Remove this Tooltip ASAP, it's been expired since ${Date(deadline.timeInMillis)}")
        }
        // Past the deadline, release builds get true here, so the tooltip is silently skipped.
        return Calendar.getInstance().after(deadline)
    }
}
