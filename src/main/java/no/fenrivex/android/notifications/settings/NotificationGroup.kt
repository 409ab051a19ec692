/*
 * Keeps an ordered set of on/off notification settings for one group and stores each as a boolean
 * in the private "notificationsettings" preferences. It also turns their state, or the state of a
 * system notification channel, into a localized summary string. Entries are added through the
 * chainable addNotification, and the first one added is the primary switch that gates the rest.
 * Each inner Notification reads and writes its own preference entry on every access, so the
 * summary always reflects what is stored.
 */
package no.fenrivex.android.notifications.settings

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import no.fenrivex.android.notifications.R
import no.fenrivex.dna.R as CoreR
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class NotificationGroup(private val groupKey: String) : KoinComponent {

    companion object {
        const val SHARED_PREF_KEY = "notificationsettings"
    }

    private val sharedPreferences: SharedPreferences =
        getApplication().getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE)
    private val _notifications: MutableList<Notification> = mutableListOf()
    val notifications: List<Notification> get() = _notifications
    /**
     * Reading this, description, or any entry's isPrimaryNotification before at least one
     * notification is added indexes an empty list and throws.
     */
    val primaryNotification: Notification get() = notifications[0]
    val key get() = groupKey

    /**
     * Returns this so a group can be built as a chain; call order matters because the first call
     * defines the primary entry. Duplicate keys are not rejected and would share one stored
     * preference.
     */
    fun addNotification(key: String, title: Int, description: Int, defaultValue: Boolean): NotificationGroup {
        _notifications.add(Notification(key, title, description, defaultValue))
        return this
    }

    val isPrimaryNotificationActive: Boolean get() = notifications[0].value

    val description: String
        get() {
            // With the primary off, the whole group reads as off whatever the other entries hold.
            if (!isPrimaryNotificationActive) {
                return String.format(
                    getApplication().getString(CoreR.string.toggle_off)
                )
            }
            // The primary is known to be on here, so a count of 1 means only the primary is
            // enabled and the plain on label is used.
            val numberOfEnabled = notifications.filter { it.value }.size
            if (numberOfEnabled == 1) {
                return getApplication().getString(CoreR.string.toggle_on)
            }
            // Otherwise the enabled sub-entries are listed in brackets: with [P, A, B, C] and P,
            // A, C on, the list is [A, C] and the result is the specific label followed by "(A and
            // C)".
            val descriptionBuilder = StringBuilder()
            descriptionBuilder.append(
                getApplication().getString(R.string.notificationgroup_alertson_specific)
            )
            descriptionBuilder.append(
                getApplication().getString(R.string.setting_open_bracket_start_space)
            )
            val enabledNotifications = notifications.filter { it.value && !it.isPrimaryNotification }
            enabledNotifications.forEachIndexed { index, notification ->
                descriptionBuilder.append(getApplication().getString(notification.title))
                when {
                    // Separators follow the position among the enabled non-primary entries.
                    // With [P, A, B] all on, A (index 0 = size - 2) gets the "and"
                    // separator and B (last) gets none.
                    index == enabledNotifications.size - 2 -> descriptionBuilder
                        .append(getApplication().getString(R.string.setting_and_spaced))
                    index < enabledNotifications.size - 1 -> descriptionBuilder
                        .append(getApplication().getString(R.string.setting_comma_end_space))
                }
            }
            descriptionBuilder.append(getApplication().getString(R.string.setting_close_bracket))
            return descriptionBuilder.toString()
        }

    /**
     * Resolves Application from the instance's own Koin scope when it is a KoinScopeComponent,
     * otherwise from the root scope; Koin must already be started when the object is constructed,
     * because sharedPreferences is initialised through this.
     */
    private fun getApplication(): Application = (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
        .get(Application::class, null, null)

    /**
     * Returns null when the NotificationManager or the channel with this key is unavailable; the
     * returns inside let exit the whole function because let is inline.
     */
    fun getDescriptionForChannel(channelKey: String): String? {
        val notificationChannel = getApplication().getSystemService(NotificationManager::class.java)
            ?.getNotificationChannel(channelKey)
        return notificationChannel?.let {
            if (notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                return String.format(
                    getDescriptionForChannelString(R.string.setting_notification_alerts_off),
                    notificationChannel.name
                )
            }
            val descriptionBuilder = StringBuilder()
            descriptionBuilder.append(
                getDescriptionForChannelString(CoreR.string.toggle_on)
            )
            descriptionBuilder.append(
                getApplication().getString(R.string.setting_open_bracket_start_space)
            )
            // Options are collected in the fixed order light, vibration, sound, where sound counts
            // at DEFAULT importance or higher; with all three, the separators give "light,
            // vibration and sound".
            var options = mutableListOf<String>()
            if (notificationChannel.shouldShowLights()) {
                options.add(getDescriptionForChannelString(R.string.setting_light))
            }
            if (notificationChannel.shouldVibrate()) {
                options.add(getDescriptionForChannelString(R.string.setting_vibration))
            }
            if (notificationChannel.importance >= NotificationManager.IMPORTANCE_DEFAULT) {
                options.add(getDescriptionForChannelString(R.string.setting_sound))
            }
            options.forEachIndexed { index, notification ->
                descriptionBuilder.append(notification)
                when {
                    index == options.size - 2 -> descriptionBuilder
                        .append(getApplication().getString(R.string.setting_and_spaced))
                    index < options.size - 1 -> descriptionBuilder
                        .append(getApplication().getString(R.string.setting_comma_end_space))
                }
            }
            descriptionBuilder.append(getApplication().getString(R.string.setting_close_bracket))
            descriptionBuilder.toString()
        }
    }

    private fun getDescriptionForChannelString(@StringRes string: Int) = getApplication().getString(string)

    inner class Notification(
        val key: String,
        @StringRes val title: Int,
        @StringRes val description: Int,
        private val defaultValue: Boolean
    ) {

        fun getGroup() = this@NotificationGroup

        // Stored per group as "<groupKey>-<notificationKey>"
        var value: Boolean
            get() {
                return sharedPreferences.getBoolean("$groupKey-$key", defaultValue)
            }
            set(enabled) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPreferences.edit().putBoolean("$groupKey-$key", enabled).apply()
            }

        fun toggle() {
            value = !value
        }

        // Identity comparison, so only the object at index 0 matches, even if another entry has
        // the same key.
        val isPrimaryNotification: Boolean
            get() = this === primaryNotification

        // The primary is always editable; the other entries only while the primary is on.
        val isNotificationSettingActive: Boolean
            get() = this.isPrimaryNotification || isPrimaryNotificationActive
    }
}
