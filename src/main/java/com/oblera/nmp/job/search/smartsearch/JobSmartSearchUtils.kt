/*
 * Holds shared limits for the smart search text field and recommendation cards, plus two helpers.
 * One turns an epoch-seconds timestamp into a localized hours, days or months ago string. The
 * other converts the display height from pixels to dp.
 */
package com.oblera.nmp.job.search.smartsearch

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.job.search.R

object JobSmartSearchUtils {
    const val JOB_SMART_SEARCH_RECOMMENDATION_TITLE_MAX_LINES = 2
    const val JOB_SMART_SEARCH_RECOMMENDATION_DESCRIPTION_MAX_LINES = 2
    const val JOB_SMART_SEARCH_RECOMMENDATION_COMPANY_MAX_LINES = 2
    const val JOB_SMART_SEARCH_USER_INPUT_CHAR_LIMIT = 1000
    const val JOB_SMART_SEARCH_USER_INPUT_MAX_LINES = 5
    const val JOB_SMART_SEARCH_USER_INPUT_MIN_LINES = 2
    const val JOB_SMART_SEARCH_RECOMMENDATION_SOFT_LIMIT = 10
    const val JOB_SMART_SEARCH_ITERATIONS_LIMIT = 10

    /**
     * The timestamp is in seconds, because it is subtracted from the current milliseconds divided
     * by 1000.
     */
    fun parseTimestampToRelativeTime(context: Context, timestamp: Long): String {
        val diffSec = System.currentTimeMillis() / 1000 - timestamp

        val resId = when {
            // A future timestamp gives a negative difference and also lands in this branch, with
            // zero or negative hours.
            diffSec < 24 * 60 * 60 -> { // less than a day.
                val hours = (diffSec / 3600).toInt()
                context.resources.getQuantityString(R.plurals.relative_time_hours_since, hours, hours)
            }
            diffSec < 30 * 24 * 60 * 60 -> { // less than 30 days
                // For example, a difference of 90000 seconds fails the one-day check and gives
                // 90000 / 86400 = 1 day.
                val days = (diffSec / 86400).toInt()
                context.resources.getQuantityString(R.plurals.relative_time_days_since, days, days)
            } else -> {
                // 2592000 is the number of seconds in 30 days, so 45 days (3888000 seconds) gives
                // 1 month after integer division.
                val months = (diffSec / 2592000).toInt() // approx 30 days
                context.resources.getQuantityString(R.plurals.relative_time_months_since, months, months)
            }
        }
        return resId
    }

    @Composable
    fun getScreenHeight(context: Context):  Dp {
        return context.resources.displayMetrics.let {
            it.heightPixels / it.density
        }.dp
    }
}
