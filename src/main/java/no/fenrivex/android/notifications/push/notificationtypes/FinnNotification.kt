/*
 * Base for push notification handlers, plus Map readers for payload values. execute turns an FCM
 * result into a payload with parseResult and stores it with storePushMessage. For saved-search and
 * price-changed types it then resets tab flags and sets the badge count. The first execute also
 * subscribes to the unread messages of this type. Each later emission cancels the notifications,
 * or posts a group summary and, when the count did not shrink, a single notification for the last
 * message. Subclasses supply parsing, the unread stream, the builders and the extra expanded
 * content.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Builder
import androidx.core.app.NotificationCompat.GROUP_ALERT_CHILDREN
import androidx.core.app.NotificationManagerCompat
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.bottombar.events.badge.providers.NotificationCountProvider
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.data.local.NotificationPreferences
import no.fenrivex.android.notifications.fcm.FCMResult
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushNotificationsDb
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.dna.R
import no.fenrivex.storage.UserPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject


/**
 * Each subclass instance keeps one unread subscription and the last unread count it saw.
 */
@StabilityInferred(parameters = 0)
abstract class FinnNotification<T : Payload> : KoinComponent {
    /**
     * Assigned only by initIfNeeded, which replaces it when it is disposed.
     */
    lateinit var dbSubscription : Disposable
    /**
     * -1 means no emission has arrived yet. The first emission only records its size, so messages
     * already unread are not posted again.
     */
    var noOfUnread = -1
    val userPreferences: UserPreferences by inject()
    private val notificationPrefs: NotificationPreferences by inject()
    val pushNotificationsDb: PushNotificationsDb by inject()
    private val countProvider: NotificationCountProvider by inject()
    private val notificationConfig: NotificationConfig by inject()
    /**
     * Lazy, so the Context is fetched from Koin only when the loader is first used.
     */
    val imageLoader: FinnImageLoader by lazy { FinnImageLoader(get<Context>()) }

    /**
     * The type of notification.
     * The group is used as channel and to group similar notifications.
     * The notificationId identifies the posted notification.
     */
    abstract val notificationType: NotificationType
    /**
     * Used as the channel id of both builders, the group key, and the key for the enabled and
     * light/sound settings.
     */
    abstract val group: String
    /**
     * Id of the summary. Singles share it and differ by a tag equal to the payload id.
     */
    abstract val notificationId: Int
    /**
     * When false, no summary is posted and singles get no group.
     */
    open val shouldGroupNotifications = true
    open val colorId: Int = R.color.accent_primary
    open val iconId: Int = no.fenrivex.android.notifications.R.drawable.ic_notification_small

    @SuppressLint("CheckResult")
    fun execute(context: Context, fcmResult: FCMResult) {
        // The subscription starts before the store. Its first emission only records a count, so
        // the new message is posted only if it arrives in a later emission.
        initIfNeeded(context)
        // A failure in either parsing or storing reaches the error callback, which reports the
        // message id.
        parseResult(fcmResult).flatMapCompletable(:: storePushMessage)
                .subscribe({
                    // Only these two types reset the tab flags and raise the badge count.
                    if (notificationType == NotificationType.SAVEDSEARCH || notificationType == NotificationType.PRICECHANGED) {
                        notificationPrefs.notificationsTabOpened = false
                        notificationPrefs.searchTabSelected = false
                        notificationPrefs.tipsTabSelected = false
                        postNotificationEvent()
                    }
                },{ AssertUtils.sendException(RuntimeException("Unable to store push message for (${fcmResult.get<Any?>("id")})", it)) })
    }

    /**
     * The count is set on the main looper, because the completion callback runs on whatever thread
     * the store completed on.
     */
    private fun postNotificationEvent() = Handler(Looper.getMainLooper()).post { countProvider.count = 1 }


    /**
     * Builds the summary notification for the unread push messages.
     * @param context: The android context
     * @param builder: The builder with the common summary settings.
     * @param unread: List of the unread push messages.
     */
    abstract fun summaryBuilder(context: Context, builder: Builder,
                                unread: Collection<T>): NotificationCompat.Builder

    abstract fun singleBuilder(context: Context,
                               builder: Builder,
                               payload: T): NotificationCompat.Builder

    /**
     * Turns the raw FCM data into this type's payload; an error here stops storing.
     */
    abstract fun parseResult(fcmResult: FCMResult): Single<T>

    /**
     * Each emitted list drives one round of posting or cancelling in startSubscription.
     */
    abstract fun getUnreadPushMessages(): Observable<List<T>>

    /**
     * Runs on the io scheduler and may add content loaded off the main thread before the single is
     * posted.
     */
    abstract fun enrichExpandedContent(
            context: Context,
            builder: Builder,
            payload: T
    ): Single<Builder>

    @Suppress("MemberVisibilityCanBePrivate")
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun startSubscription(context: Context): Disposable {
        // When the main setting for the group is off, emissions are dropped and noOfUnread is left
        // unchanged.
        return getUnreadPushMessages()
                .filter { notificationConfig.isNotificationEnabled(group, NotificationConfig.KEY_MAIN) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ unreadNotifications ->
                    if (noOfUnread != -1) {
                        val notificationManager = NotificationManagerCompat.from(context)
                        if (unreadNotifications.isEmpty()) {
                            // An empty list cancels only the untagged summary id.
                            notificationManager.cancel(notificationId)
                        } else  {
                            // Example: counts 3 then 4 give true, and a single is posted for the
                            // newest message. Counts 4 then 3, after one is dismissed, give false,
                            // so only the summary is refreshed. Equal counts also give true.
                            postAndUpdateSummary(unreadNotifications, context, notificationManager,
                                    unreadNotifications.size >= noOfUnread)
                        }
                    }
                    // Recorded for every emission that passes the filter, including the first.
                    noOfUnread = unreadNotifications.size
                },{AssertUtils.sendException(RuntimeException("Unable to post push message ", it))})
    }

    @JvmOverloads
    fun clearNotification(context: Context, tag: String? = null) {
        // A null tag cancels the summary. Passing a payload id cancels that payload's single.
        NotificationManagerCompat.from(context).cancel(tag, notificationId)
    }

    fun clearNotificationsFromDB(type: NotificationType) {
        pushNotificationsDb.clearNotifications(type)
    }

    private fun initIfNeeded(context: Context) {
        // Restarts the subscription if it was never created or has been disposed.
        if(!::dbSubscription.isInitialized || dbSubscription.isDisposed) {
            dbSubscription = startSubscription(context)
        }
    }

    @Throws(SecurityException::class)
    private fun postAndUpdateSummary(unreadNotifications: List<T>, context: Context,
                                     notificationManager: NotificationManagerCompat, newPushMessage: Boolean) {
        if (shouldGroupNotifications) {
            // The summary count is the size of the whole unread list.
            val summaryNotification = summaryBuilder(context, commonSummary(context, unreadNotifications.size),
                    unreadNotifications).build()
            notificationManager.notify(this.notificationId, summaryNotification)
        }
        if (newPushMessage) {
            // The last list element is treated as the new message, so this relies on the order of
            // getUnreadPushMessages.
            unreadNotifications.lastOrNull()?.let { lastUnreadMessage ->
                Single.just(singleBuilder(context,
                        commonSingle(context, lastUnreadMessage), lastUnreadMessage))
                        .flatMap { enrichExpandedContent(context, it, lastUnreadMessage) }
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                {
                                    // The payload id is the tag, so each unread message keeps its
                                    // own notification beside the summary.
                                    notificationManager.notify(lastUnreadMessage.id, notificationId, it.build())
                                },
                                { AssertUtils.sendException(RuntimeException("Failed to create single notification", it)) }
                        )
            }
        }
    }

    private fun Builder.applyLightAndSound(): Builder {
        // Light and sound come from the group's settings.
        NotificationUtils.setLightAndSound(notificationConfig, this, group)
        return this
    }

    /**
     * Common settings for a single notification.
     */
    private fun commonSingle(context: Context, payload: Payload) = NotificationCompat.Builder(context, group)
                .setSmallIcon(iconId)
                .setColor(context.getColorCompat(colorId))
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .apply {
                    // GROUP_ALERT_CHILDREN lets the child alert while the silent summary does not.
                    if (shouldGroupNotifications) {
                        setGroup(group).setGroupAlertBehavior(GROUP_ALERT_CHILDREN)
                    }
                }.setDeleteIntent(PendingIntent.getBroadcast(context, payload.id.hashCode(),
                        Intent(context, NotificationDismissReceiver::class.java)
                                .putExtra("KEY_CLEAR_SINGLE_NOTIFICATION", payload.id)
                                .putExtra("KEY_NOTIFICATION_TYPE", notificationType.toString()),
                        PendingIntentUtils.flagsUpdateCurrentImmutable()))
                .applyLightAndSound()

    /**
     * setOnlyAlertOnce keeps summary updates from alerting again. The delete intent uses
     * notificationId as its request code and clears all messages of the type.
     */
    private fun commonSummary(context: Context, noUnread: Int) = NotificationCompat.Builder(context, group)
            .setSmallIcon(iconId)
            .setColor(context.getColorCompat(colorId))
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setNumber(noUnread)
            .setGroup(group)
            .setGroupAlertBehavior(GROUP_ALERT_CHILDREN)
            .setGroupSummary(true)
            .setDeleteIntent(PendingIntent.getBroadcast(context, notificationId,
                    Intent(context, NotificationDismissReceiver::class.java).apply {
                        // Adds the extras that mark the intent as clearing every notification of
                        // this type.
                        NotificationsController.addClearAllNotifications(this, notificationType)
                    },
                    PendingIntentUtils.flagsUpdateCurrentImmutable()))
            .applyLightAndSound()

    /**
     * By default it stores type, id, timestamp and the payload map; subclasses may override.
     */
    open fun storePushMessage(result: T): Completable = pushNotificationsDb.addNotification(
            notificationType, result.id, result.timestamp, result.toMap())
}

/**
 * Missing keys and non-String values both read as an empty string.
 */
fun Map<Any, Any>.getString(key: String): String {
    // A value stored as a number, such as 5, also reads as an empty string.
    return this[key]?.let { it as? String } ?: ""
}

/**
 * Accepts numbers or numeric strings; missing keys and other value types read as 0.
 */
fun Map<Any, Any>.getLong(key: String): Long {
    // A Double is truncated, so 3.9 gives 3. A numeric string such as "12" gives 12, while a
    // non-numeric string throws NumberFormatException.
    return this[key]?.let {
        when (it) {
            is Number -> it.toLong()
            is String -> it.toLong()
            else -> 0L
        }
    }
        ?: 0L
}

/**
 * Numbers and numeric strings convert, so "2.5" gives 2.5. A missing key or another type gives
 * 0.0, and a non-numeric string throws NumberFormatException.
 */
fun Map<Any, Any>.getDouble(key: String): Double {
    return this[key]?.let {
        when (it) {
            is Number -> it.toDouble()
            is String -> it.toDouble()
            else -> 0.0
        }
    }
        ?: 0.0
}
