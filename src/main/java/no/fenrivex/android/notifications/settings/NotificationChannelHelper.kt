/*
 * Registers the Android notification channels from the NotificationGroup settings. createChannels
 * builds one channel per group through getChannelForGroup, then adds a low-importance OTHER
 * channel and deletes the channel with id "safetrade". Each channel's importance, lights and
 * vibration come from the group's toggles. Its sound comes from customNotificationSoundUri, using
 * the Application found through Koin.
 */
package no.fenrivex.android.notifications.settings

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.NotificationManager.IMPORTANCE_LOW
import android.app.NotificationManager.IMPORTANCE_NONE
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.android.Flavor
import no.fenrivex.android.notifications.R
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.koinext.getKoinScope

import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 1)
class NotificationChannelHelper {
    companion object {
        fun createChannels(
            context: Context,
            notifications: List<NotificationGroup>
        ) {
            // getSystemService can return null, and the safe calls below then skip creating and
            // deleting channels without an error.
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)

            val channels = notifications.map { getChannelForGroup(context, it) }

            // On Android, re-creating an existing channel does not override the user's own changes
            // to its importance, sound or vibration. Mainly its name and description are updated.
            notificationManager?.createNotificationChannels(channels)

            val otherChannel = NotificationChannel(
                NotificationConfig.OTHER,
                context.getString(R.string.notificationconfig_other),
                IMPORTANCE_LOW
            )

            notificationManager?.createNotificationChannel(otherChannel)
            
            notificationManager?.deleteNotificationChannel("safetrade")
        }

        /**
         * Only one build flavor gets a raw-resource sound URI. For every other flavor it returns
         * null, and the channel keeps the system default sound.
         */
        fun customNotificationSoundUri(packageName: String): Uri? {
            val flavor = Flavor.fromBuildConfig()
            return when (flavor) {
                Flavor.FINN -> Uri.parse("android.resource://$packageName/${R.raw.finn_jingle}")
                else -> null
            }
        }

        private fun getChannelForGroup(
            context: Context,
            group: NotificationGroup,
        ): NotificationChannel {
            // Entries are read by position, so every group needs at least four entries, in the
            // order main, sound, vibrate, light. A shorter list throws IndexOutOfBoundsException.
            val mainNotification = group.notifications[0]
            val soundNotification = group.notifications[1]
            val vibrateNotification = group.notifications[2]
            val lightNotification = group.notifications[3]

            // If main is off, importance is NONE whatever the other toggles say. If main is on and
            // sound is off, importance is LOW, which is silent. If both are on, importance is
            // DEFAULT.
            val importance = if (mainNotification.value) {
                if (soundNotification.value) {
                    IMPORTANCE_DEFAULT
                } else {
                    IMPORTANCE_LOW
                }
            } else {
                IMPORTANCE_NONE
            }

            val channel =
                NotificationChannel(group.key, context.getString(mainNotification.title), importance)
            channel.description = context.getString(mainNotification.description)

            channel.lightColor = context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_primary_active)
            channel.enableLights(lightNotification.value)
            channel.enableVibration(vibrateNotification.value)

            // Falls back to the root Koin scope when the context has no scope of its own
            val koinScope: Scope? = context.getKoinScope()
            // The root scope lookup is reached only when the context scope is null, not when it
            // lacks an Application.
            val application: Application = koinScope?.get<Application>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Application>()
            val packageName = application.packageName
            customNotificationSoundUri(packageName)?.let { soundUri ->
                channel.setSound(
                    soundUri,
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build(),
                )
            }
            return channel
        }
    }
}
