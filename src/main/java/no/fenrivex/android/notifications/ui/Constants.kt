/*
 * Tags for the two notification recyclers, plus string resources for the tips placeholder's title
 * and subtitle.
 */
package no.fenrivex.android.notifications.ui

import no.fenrivex.android.notifications.R

object Constants {
    const val RECYCLER_SEARCH_TAG = "recycler_search"
    const val RECYCLER_TIPS_TAG = "recycler_tips"

    val TIP_PLACEHOLDER_TITLE = R.string.notification_tips_placeholder_title
    val TIP_PLACEHOLDER_SUBTITLE = R.string.notification_tips_placeholder_subtitle
}
