/*
 * Handles a broadcast carrying an ad id from a saved-search notification. It adds that ad to the
 * default favourites folder inside a coroutine-backed Completable and shows a toast once the add
 * succeeds. It then cancels the notification and clears its stored record. The cancel does not
 * wait for the save to finish. Both collaborators come lazily from Koin.
 */
package com.oblera.nmp.savedsearches

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.rx2.rxCompletable

import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushNotificationsDb
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoritesQueryHandler

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SaveFavouriteReceiver : BroadcastReceiver(), KoinComponent {

    val favouritesQueryHandler: FavoritesQueryHandler by inject()
    val pushNotificationsDb: PushNotificationsDb by inject()

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        // The object id must be non-blank, otherwise nothing is saved or cancelled (the saved-search push sends no vertical).
        val objectId = intent.getStringExtra(EXTRA_OBJECT_ID)
        val vertical = intent.getStringExtra(EXTRA_VERTICAL)
        if (!objectId.isNullOrBlank()) {
            val message = context.getString(R.string.saved_in_x, favouritesQueryHandler.defaultFolderName)

            val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)

            // Failures inside the block are caught and logged there, so the error callback below
            // only sees what escapes that try.
            rxCompletable {
                try {

                    // A non-numeric id makes toLong throw NumberFormatException. The catch below
                    // logs it, so no toast appears.
                    favouritesQueryHandler.addFavoriteToDefaultFolder(
                        objectId.toLong(),
                        FavoriteItemType.AD.serverType
                    )
                    toast.show()
                } catch (e: Exception) {
                    NmpLog.e(this, e)
                }
            }.subscribe(
                {},
                {
                    NmpLog.e(this, "Adding favorite to default folde failed")
                }
            )
            // close notification
            val notificationManager = NotificationManagerCompat.from(context)
            // Cancels by the object id as tag. The id falls back to 0 when the extra is absent, so
            // both must match how the notification was posted.
            notificationManager.cancel(objectId, intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0))
            pushNotificationsDb.clearNotificationById(NotificationType.SAVEDSEARCH, objectId)
        } else {
            // The message reports the vertical too, although only the object id decides this
            // branch.
            AssertUtils.sendException(
                IllegalArgumentException(
                    "Object ID or vertical missing: ${objectId}/${vertical}"
                )
            )
        }
    }

    companion object {
        const val EXTRA_OBJECT_ID = "objectId"
        const val EXTRA_VERTICAL = "vertical"
        const val EXTRA_NOTIFICATION_ID = "notificationId"
    }
}
