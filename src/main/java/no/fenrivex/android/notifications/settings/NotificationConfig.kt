/*
 * Holds the notification settings model, made of four NotificationGroups (inbox, saved search,
 * generic, price changed). Each group has main, sound, vibrate and light toggles that all start as
 * true. Constructing an instance also registers the Android channels for these groups, so
 * constructing it must happen with a usable Context. Lookups by group and key, or by index, read
 * from the same list that built the channels.
 */
package no.fenrivex.android.notifications.settings

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.android.notifications.R

@StabilityInferred(parameters = 0)
open class NotificationConfig(
    context: Context
) {
    companion object {
        @JvmField var SAVEDSEARCH = "savedsearch"
        @JvmField var INBOX = "inbox"
        @JvmField var PRICECHANGED = "pricechanged"
        @JvmField var GENERIC = "generic"
        @JvmField var OTHER = "other"
        @JvmField var KEY_MAIN = "main"
        @JvmField var KEY_SOUND = "sound"
        @JvmField var KEY_LIGHT = "light"
        @JvmField var KEY_VIBRATE = "vibrate"
    }

    /**
     * getChannelForGroup reads each group's entries by position 0 to 3 as main, sound, vibrate and
     * light, so the addNotification call order must stay the same in every group.
     */
    val notifications: List<NotificationGroup> = listOf(
        NotificationGroup(INBOX).addNotification(
            KEY_MAIN,
            R.string.notificationconfig_inbox,
            R.string.notificationconfig_inbox_desc,
            true
        )
            .addNotification(
                KEY_SOUND,
                R.string.notificationconfig_generic_sound,
                R.string.notificationconfig_generic_sound_desc,
                true
            )
            .addNotification(
                KEY_VIBRATE,
                R.string.notificationconfig_generic_vibrate,
                R.string.notificationconfig_generic_vibrate_desc,
                true
            )
            .addNotification(
                KEY_LIGHT,
                R.string.notificationconfig_generic_light,
                R.string.notificationconfig_generic_light_desc,
                true
            ),
        NotificationGroup(SAVEDSEARCH)
            .addNotification(
                KEY_MAIN,
                R.string.notificationconfig_savedsearch,
                R.string.notificationconfig_savedsearch_desc,
                true
            )
            .addNotification(
                KEY_SOUND,
                R.string.notificationconfig_generic_sound,
                R.string.notificationconfig_generic_sound_desc,
                true
            )
            .addNotification(
                KEY_VIBRATE,
                R.string.notificationconfig_generic_vibrate,
                R.string.notificationconfig_generic_vibrate_desc,
                true
            )
            .addNotification(
                KEY_LIGHT,
                R.string.notificationconfig_generic_light,
                R.string.notificationconfig_generic_light_desc,
                true
            ),
        NotificationGroup(GENERIC)
            .addNotification(
                KEY_MAIN,
                R.string.notificationconfig_generic,
                R.string.notificationconfig_generic_desc,
                true
            )
            .addNotification(
                KEY_SOUND,
                R.string.notificationconfig_generic_sound,
                R.string.notificationconfig_generic_sound_desc,
                true
            )
            .addNotification(
                KEY_VIBRATE,
                R.string.notificationconfig_generic_vibrate,
                R.string.notificationconfig_generic_vibrate_desc,
                true
            )
            .addNotification(
                KEY_LIGHT,
                R.string.notificationconfig_generic_light,
                R.string.notificationconfig_generic_light_desc,
                true
            ),
        NotificationGroup(PRICECHANGED)
            .addNotification(
                KEY_MAIN,
                R.string.notificationconfig_pricechanged,
                R.string.notificationconfig_pricechanged_desc,
                true
            )
            .addNotification(
                KEY_SOUND,
                R.string.notificationconfig_generic_sound,
                R.string.notificationconfig_generic_sound_desc,
                true
            )
            .addNotification(
                KEY_VIBRATE,
                R.string.notificationconfig_generic_vibrate,
                R.string.notificationconfig_generic_vibrate_desc,
                true
            )
            .addNotification(
                KEY_LIGHT,
                R.string.notificationconfig_generic_light,
                R.string.notificationconfig_generic_light_desc,
                true
            )
    )

    /**
     * Property initializers and init blocks run in source order, so notifications is already built
     * when channels are created. Moving this block above the property would pass null.
     */
    init {
        NotificationChannelHelper.createChannels(context, notifications)
    }

    /**
     * Returns false when the group key or the entry key is not found, as well as when the entry's
     * value is false. For example, asking for ("inbox", "sound") returns that entry's value, while
     * ("inbox", "foo") returns false.
     */
    open fun isNotificationEnabled(group: String, key: String): Boolean {
        val notification =
            notifications.firstOrNull { it.key == group }?.notifications?.firstOrNull { it.key == key }
        return notification != null && notification.value
    }

    fun size(): Int {
        return notifications.size
    }

    /**
     * Indexes into the four groups in declaration order. Any position outside 0 to 3 throws
     * IndexOutOfBoundsException.
     */
    operator fun get(position: Int): NotificationGroup {
        return notifications[position]
    }
}
