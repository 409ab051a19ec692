/*
 * Builds the notification center graph's one global action, which carries three Long ids under
 * their parameter names.
 */
package com.oblera.nmp

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections

/**
 * The global actions of the notification center graph.
 */
class NotificationCenterGraphDirections private constructor() {
    data class ToNotificationDetailFragment(
        val firstItemId: Long,
        val searchId: Long,
        val lastViewedId: Long,
    ) : NavDirections {
        override val actionId: Int = R.id.toNotificationDetailFragment

        /**
         * A new Bundle is built on every read, and all three ids are primitive Longs, so none is
         * ever null.
         */
        override val arguments
            get() = bundleOf(
                "firstItemId" to firstItemId,
                "searchId" to searchId,
                "lastViewedId" to lastViewedId,
            )
    }

    companion object {
        /**
         * Mind the argument order: all three are Long, so swapped ids still compile.
         */
        fun toNotificationDetailFragment(firstItemId: Long, searchId: Long, lastViewedId: Long): NavDirections =
            ToNotificationDetailFragment(firstItemId, searchId, lastViewedId)
    }
}
