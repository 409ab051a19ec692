/*
 * Maps remote notification data to the item kinds the notification list shows, each with an
 * integer itemViewType. The from overloads turn a saved search's type string or a tip's template
 * string into a constant and fall back to UNKNOWN for any other string. forViewType turns a
 * view-type number back into its constant.
 */
package no.fenrivex.android.notifications.data.model.view

import no.fenrivex.android.notifications.data.remote.model.searches.RemoteSearchNotification
import no.fenrivex.android.notifications.data.remote.model.searches.byday.RemoteSavedSearchTeasers
import no.fenrivex.android.notifications.data.remote.model.tips.RemoteTipNotification

enum class NotificationType(val itemViewType: Int) {

    // Search agents
    SEARCH_AD_MATCH(101),
    SEARCH_FOLLOW_COMPANY(102),

    // Server tips notifications
    PERSONAL_DEFAULT(201),
    PERSONAL_PRICE(202),
    PERSONAL_PRICE_CHANGED(203),
    PERSONAL_HIDE_AD_STATUS(204),

    // Local generated notifications
    LOCAL_GROUP(301),
    LOCAL_HEADER(302),
    LOCAL_PLACEHOLDER(303),

    UNKNOWN(400);

    companion object {

        private const val ALERT = "alert"
        private const val FOLLOW_COMPANY = "FOLLOW_COMPANY"

        /**
         * Matching is case-sensitive: "alert" is lowercase and "FOLLOW_COMPANY" is uppercase, so a
         * type of "ALERT" maps to UNKNOWN.
         */
        fun from(savedSearch: RemoteSearchNotification.SavedSearch): NotificationType = when (savedSearch.type) {
            ALERT -> SEARCH_AD_MATCH
            FOLLOW_COMPANY -> SEARCH_FOLLOW_COMPANY
            else -> UNKNOWN
        }

        fun from(savedSearch: RemoteSavedSearchTeasers): NotificationType = when (savedSearch.type) {
            ALERT -> SEARCH_AD_MATCH
            FOLLOW_COMPANY -> SEARCH_FOLLOW_COMPANY
            else -> UNKNOWN
        }

        fun from(tipNotification: RemoteTipNotification): NotificationType = when (tipNotification.template) {
            "DEFAULT" -> PERSONAL_DEFAULT
            "HIDE_AD_STATUS" -> PERSONAL_HIDE_AD_STATUS
            "PRICE", "AD_PRICE" -> PERSONAL_PRICE
            "PRICE_CHANGED" -> PERSONAL_PRICE_CHANGED
            else -> UNKNOWN
        }

        /**
         * Scans the values in declaration order and throws NoSuchElementException for a number no
         * constant has, such as 304. It does not fall back to UNKNOWN.
         */
        fun forViewType(itemViewType: Int) =
            NotificationType.values().first { it.itemViewType == itemViewType }
    }
}
