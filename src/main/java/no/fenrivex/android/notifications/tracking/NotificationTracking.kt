/*
 * Builds analytics events for the notifications screens, push notifications and the app-level
 * notification permission, then hands each to the injected PulseTrackerHelper. Most public methods
 * follow one pattern: create a click or view event with an EventObject describing the element or
 * listing, optionally add a target, set a vertical, and call track once. trackOpenPushNotification
 * tracks only when an ad or conversation id is given. trackNotificationsEnabledAppLevel tracks
 * only when the system permission differs from the value it last stored. The companion serialises
 * push parameters to JSON and holds setting labels and a preference key.
 */
package no.fenrivex.android.notifications.tracking

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.google.gson.JsonObject
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseEvent.Companion.clickObject
import no.fenrivex.android.track.pulse.event.PulseEvent.Companion.viewObject
import no.fenrivex.android.track.pulse.event.PulseEvent.EventObject
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.storage.UserPreferences

class NotificationTracking(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * Maps the tab index to its NotificationTab value; any index other than 0 or 1 is reported as
     * a critical exception but still tracked, giving the name "Notifications - unknown".
     */
    fun trackViewNotifications(sortingType: String, currentTabPosition: Int) {
        val notificationTab =
            when (currentTabPosition) {
                0 -> NotificationTab.SAVED_SEARCH.value
                1 -> NotificationTab.PERSONAL_NOTIFICATIONS.value
                else -> {
                    AssertUtils.sendCriticalException(IllegalArgumentException("Unknown tab position"))
                    "unknown"
                }
            }

        val event =
            PulseEvent.viewObject(
                eventObject = EventObject(
                    id = "notifications:nc_pv01",
                    type = "Listing",
                    name = "Notifications - ${notificationTab}",
                    properties = mapOf("sortingType" to sortingType)
                )
            )
                .withVertical(PulseVerticalHelper.CommonPages.notifications)

        pulseTrackerHelper.track(event)
    }

    /**
     * The object id is "classifiedad:" plus the ad id, so 42 gives "classifiedad:42", and the same
     * id is used as target id and contentId.
     */
    fun trackNotificationsClicked(adId: Long, trackingId: String) {
        val event = clickObject(
            PulseIntent.Open,
            name = "Notifications clicked",
            EventObject(
                id = "classifiedad:$adId",
                type = "ListingItem",
                name = trackingId,
                properties = mapOf(
                    "isTopPositionPremiumFeature" to false.toString(),
                    "pageType" to "Listing"
                )
            )
        )
            .withTarget(id = adId.toString(), targetType = "ClassifiedAd", properties = mapOf("contentId" to adId.toString(), "category" to "n/a"))
            .withVertical(PulseVerticalHelper.CommonPages.notifications)

        pulseTrackerHelper.track(event)
    }

    /**
     * Targets the saved search by its numeric id as text, with target type "Listing".
     */
    fun trackSavedSearchClicked(searchId: Long) {
        val event = clickObject(
            PulseIntent.Open,
            name = "Saved search clicked",
            EventObject(
                type = "UIElement",
                elementType = "Link",
                properties = mapOf("pageType" to "Listing")
            )
        )
            .withTarget(id = searchId.toString(), "Listing")
            .withVertical(PulseVerticalHelper.CommonPages.notifications)

        pulseTrackerHelper.track(event)
    }

    /**
     * Uses the Show intent, unlike the other button taps here, which use Open.
     */
    fun trackLoadMoreNotifications() {
        val event = clickObject(
            PulseIntent.Show,
            name = "Load more notifications",
            EventObject(
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("pageType" to "Listing")
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.notifications)

        pulseTrackerHelper.track(event)
    }

    fun trackShowPersonalTips() {
        val event = clickObject(
            PulseIntent.Open,
            name = "Show personal tips",
            EventObject(
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("pageType" to "Listing")
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.notifications)

        pulseTrackerHelper.track(event)
    }

    fun trackShowNewHitsFromSavedSearch() {
        val event = clickObject(
            PulseIntent.Open,
            name = "Show new hits from saved search",
            EventObject(
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("pageType" to "Listing")
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.notifications)

        pulseTrackerHelper.track(event)
    }

    /**
     * The content type is "BaseContent" when adId is set, else "Message" when conversationId is
     * set, else "n/a"; with both ids given, the ad takes precedence.
     */
    fun trackOpenPushNotification(pushType: String, title: String, adId: String? = null, conversationId: String? = null) {
        val itentifiers = PulseEvent.SdrnItentifiers("push", "NotificationContent")
        val pulseItem = createContentPulseItem(itentifiers, pushType, if (adId != null) "BaseContent" else if (conversationId != null) "Message" else "n/a")
        val pulseEvent = clickObject(
            PulseIntent.Open,
            "Push notification",
            EventObject(
                id = itentifiers.id,
                type = itentifiers.type,
                properties = mapOf(
                    "channel" to "Mobile",
                    "title" to title,
                    "requestId" to PulseEvent.SdrnItentifiers("id", "request")
                ),
                directChildren = mapOf("content" to pulseItem)
            )
        )
            .withVertical(PulseVerticalHelper.noVertical)

        // The target is attached and the event tracked only inside the let chains, so when adId
        // and conversationId are both null no event is sent. A non-null adId targets the ad with
        // its id as contentId, and the conversation branch is reached only through the elvis when
        // the ad chain yields null.
        adId?.let {
            pulseEvent.withTarget(it, "ClassifiedAd", targetName = "n/a", properties = mapOf("contentId" to it, "category" to "n/a"))
        }?.let { pulseTrackerHelper.track(it) }
            ?: conversationId?.let {
                pulseEvent.withTarget(it, "Message")
            }?.let { pulseTrackerHelper.track(it) }
    }

    fun trackShowSettings() {
        val event = clickObject(
            PulseIntent.Edit,
            name = "Notifications: saved search",
            EventObject(
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("pageType" to "Listing")
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.notifications)
        pulseTrackerHelper.track(event)
    }

    /**
     * Shares its event name with trackShowSettings; the Confirm intent and the setting label used
     * as element name tell the two apart.
     */
    fun trackSaveChangedSettings(setting: String) {
        val event = clickObject(
            PulseIntent.Confirm,
            "Notifications: saved search",
            EventObject(
                type = "UIElement",
                name = setting,
                elementType = "Button",
                properties = mapOf("pageType" to "Listing")
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.notifications)
        pulseTrackerHelper.track(event)
    }

    /**
     * Only the event name depends on groupByDay; the intent and the dropdown element stay the
     * same.
     */
    fun trackChangeNotificationsGrouping(groupByDay: Boolean) {
        val event = clickObject(
            PulseIntent.Open,
            if (groupByDay) {
                "Show notifications grouped by day"
            } else {
                "Show notifications chronologically"
            },
            EventObject(
                type = "UIElement",
                elementType = "Dropdown",
                properties = mapOf("pageType" to "Listing")
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.notifications)
        pulseTrackerHelper.track(event)
    }

    fun trackMarkAllNotificationsAsRead() {
        val event = clickObject(
            PulseIntent.Open,
            "Mark all as read",
            EventObject(
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("pageType" to "Listing")
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.notifications)
        pulseTrackerHelper.track(event)
    }

    /**
     * A missing ad gives id 0 and object id "classifiedad:0", a missing name falls back to
     * "Notifications clicked", and a missing position to an empty string.
     */
    fun trackNotificationsUrlClicked(
        item: TipNotification
    ) {
        val id = item.ad?.id ?: 0L
        val name = (item.trackingParams?.get("name")?.toString()) ?: "Notifications clicked"
        val position = (item.trackingParams?.get("objectPosition")?.toString()) ?: ""

        val event = clickObject(
            PulseIntent.Review,
            name,
            EventObject(
                id = "classifiedad:$id",
                type = "UIElement",
                name = item.trackingId,
                properties = mapOf(
                    "isTopPositionPremiumFeature" to false.toString(),
                    "elementType" to "Notifications clicked",
                    "position" to position,
                    "pageType" to "Listing"
                )
            )
        )
            .withTarget(
                id.toString(), "ClassifiedAd", properties = mapOf(
                    "contentId" to id.toString(),
                    "category" to "n/a"
                )
            )
            .withVertical(PulseVerticalHelper.CommonPages.notifications)

        pulseTrackerHelper.track(event)
    }

    private fun createContentPulseItem(
        identifiers: PulseEvent.SdrnItentifiers,
        pushType: String,
        type: String
    ): PulseEvent.PulseItem {
        // The push type is lowercased, so "NEW_MESSAGE" becomes "new_message"; type is the content
        // type chosen in trackOpenPushNotification.
        val map = mapOf("@type" to type, "name" to pushType.lowercase())

        return PulseEvent.PulseItem(
            sdrnIdentifiers = identifiers,
            properties = map
        )
    }

    /**
     * notificationState goes into the event name, so "On" gives "Push notification app level On",
     * sent under the profile vertical.
     */
    fun trackNotificationsEnabled(notificationState: String) {
        val event = viewObject(
            PulseIntent.Update,
            "Push notification app level $notificationState",
            EventObject(
                type = "ExternalContent",
                id = "push-notification-app-level-setting"
            )
        )
            .withVertical(PulseVerticalHelper.CommonPages.profile)

        pulseTrackerHelper.track(event)
    }

    @Suppress("ReturnCount")
    fun trackNotificationsEnabledAppLevel(applicationContext: Context, preferences: UserPreferences) {
        val isNotificationsEnabled = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
        // Defaults to the opposite state so the first check is always tracked
        val isNotificationsEnabledUserPrefs = preferences.getBoolean(NOTIFICATIONS_ENABLED_APP_LEVEL, !isNotificationsEnabled)

        if (isNotificationsEnabled == isNotificationsEnabledUserPrefs) return

        val stateLabel = if (isNotificationsEnabled) "On" else "Off"
        trackNotificationsEnabled(stateLabel)

        // Storing after tracking makes the next call compare against the last reported state.
        preferences.setBoolean(NOTIFICATIONS_ENABLED_APP_LEVEL, isNotificationsEnabled)
    }

    companion object {
        /**
         * Title and pushType are always written, while adId and conversationId are written only
         * when non-null, so absent ids are left out of the JSON rather than written as null.
         */
        fun paramsToJsonString(title: String, pushType: String, adId: String? = null, conversationId: String? = null): String {
            val jsonObject = JsonObject()
            jsonObject.addProperty("title", title)
            jsonObject.addProperty("pushType", pushType)
            adId?.let { jsonObject.addProperty("adId", it) }
            conversationId?.let { jsonObject.addProperty("conversationId", it) }

            return jsonObject.toString()
        }

        const val SETTING_NC = "NC"
        const val SETTING_DELETE = "delete"
        const val SETTING_NAME = "name"
        const val SETTING_EMAIL = "email"
        const val SETTING_PUSH = "push"
        /**
         * Preference key under which trackNotificationsEnabledAppLevel keeps the last reported
         * permission state.
         */
        const val NOTIFICATIONS_ENABLED_APP_LEVEL = "notification_enabled_app_level_new"
    }
}
