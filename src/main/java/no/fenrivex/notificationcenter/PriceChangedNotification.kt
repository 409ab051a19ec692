package no.fenrivex.notificationcenter

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Optional


import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.fcm.FCMResult
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.notificationtypes.FinnNotification
import no.fenrivex.android.notifications.push.notificationtypes.NotificationUtils
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.notifications.util.createBlurredBitmap
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.urlcommon.FinnUrlUtils

import org.koin.mp.KoinPlatformTools

class PriceChangedNotification : FinnNotification<PriceChanged>() {

    override fun parseResult(fcmResult: FCMResult): Single<PriceChanged> {
        // Parse failures become an error Single instead of being thrown to the caller.
        return try {
            Single.just(PriceChanged(fcmResult))
        } catch (e: Exception) {
            Single.error(e)
        }
    }

    private fun goToItem(payload: PriceChanged, context: Context): PendingIntent {
        val query = FinnUrlUtils.extractUniqueParameters(payload.ecUrl)
        val deepLinkDestination = NotificationDeeplink.Ad(payload.id.toLong(), query)
        val queryStringToPairs = FinnUrlUtils.queryStringToPairs(payload.adobeParams)
        // Falls back to the type name when the tracking params lack strVal.
        val adobeDesc = queryStringToPairs["strVal"] ?: NotificationType.PRICECHANGED.name

        // Resolve from the context's Koin scope, falling back to the global root scope
        val intentFactory = context.getKoinScope()?.get<IntentFactory>()
            ?: KoinPlatformTools.defaultContext().get().get<IntentFactory>()
        val intent = NotificationUtils.getNotificationIntent(context, deepLinkDestination, intentFactory)
        // Opening the item clears only this ad's notification.
        NotificationsController.addClearSingleNotification(intent, payload.id, NotificationType.PRICECHANGED)
        NotificationsController.addPulseTrackingParams(
            intent,
            NotificationTracking.paramsToJsonString(
                payload.title,
                adobeDesc,
                payload.id
            )
        )

        // The request code is the ad id's hash, so each ad gets its own PendingIntent.
        // PendingIntents differing only in extras count as the same, so a shared code would let
        // one ad's tap open another.
        return PendingIntent.getActivity(
            context,
            payload.id.hashCode(),
            intent,
            PendingIntentUtils.flagsUpdateCurrentImmutable()
        )
    }

    private fun goToNotificationList(context: Context): PendingIntent {
        val destination = NotificationDeeplink.Notifications
        val intentFactory = context.getKoinScope()?.get<IntentFactory>()
            ?: KoinPlatformTools.defaultContext().get().get<IntentFactory>()
        val intent = NotificationUtils.getNotificationIntent(context, destination, intentFactory)
        // Opening the list clears every price-change notification.
        NotificationsController.addClearAllNotifications(intent, NotificationType.PRICECHANGED)
        // Request code 0 is shared by every summary tap. They all open the same list, so reusing
        // one PendingIntent is harmless.
        return PendingIntent.getActivity(context, 0, intent, PendingIntentUtils.flagsUpdateCurrentImmutable())
    }

    override val group: String = NotificationConfig.PRICECHANGED
    override val notificationId = 4587455

    override val notificationType: NotificationType = NotificationType.PRICECHANGED

    override fun getUnreadPushMessages(): Observable<List<PriceChanged>> {
        // Entries that fail to parse are reported and dropped, so one bad stored message does not
        // hide the others.
        return pushNotificationsDb.getLatestUnseen(notificationType).map { list ->
            list.mapNotNull { map ->
                try {
                    @Suppress("UNCHECKED_CAST")
                    PriceChanged(map as Map<Any, Any>)
                } catch (exception: Exception) {
                    AssertUtils.sendException(exception)
                    null
                }
            }
        }
    }


    override fun singleBuilder(context: Context, builder: NotificationCompat.Builder, payload: PriceChanged): NotificationCompat.Builder {
        return builder
            .setContentTitle(payload.alertDescription)
            .setContentText(payload.price)
            .setWhen(payload.timestamp)
            .setContentIntent(goToItem(payload, context))
    }


    override fun enrichExpandedContent(
        context: Context,
        builder: NotificationCompat.Builder,
        payload: PriceChanged
    ): Single<NotificationCompat.Builder> {

        // The wearable extender is added here, before the branch, so both paths get it whenever a
        // bitmap arrives. With no bitmap, the builder is left unextended.
        val single = NotificationUtils.download(imageLoader, payload.imageurl, context)
            .doOnSuccess { optBitMap: Optional<Bitmap> ->
                optBitMap.ifPresent { bitmap: Bitmap ->
                    builder.extend(this.wearableExtender(bitmap, context, payload)) // Only on bitmap available
                }
            }

        // On this path no custom expanded view or blurred image is set. Only the wearable
        // extension from the download step applies.
        return if (NotificationUtils.needsSamsungSummaryNightModeHack(context.resources)) {
            single.map { builder }
        } else {
            single
                .map { optBitMap ->
                    optBitMap.flatMap { bitmap ->
                        try {
                            // A failed blur keeps the plain bitmap.
                            val height = Convert.dpToPixels(context, 150)
                            Optional.of(createBlurredBitmap(bitmap, Glide.get(context).bitmapPool, height).getOrNull() ?: bitmap)
                        } catch (exception: OutOfMemoryError) {
                            // An OutOfMemoryError is not an Exception, so it is caught explicitly.
                            // The plain bitmap is still shown.
                            optBitMap // Fall back to optional bitmap without blurry background
                        }
                    }
                }
                .map { optBitMap ->
                    getExpandedView(context, payload).also { rawRemoteViewsLayout ->
                        optBitMap.ifPresent { bitmap ->
                            rawRemoteViewsLayout.setViewVisibility(R.id.placeholder_bg, View.GONE)
                            rawRemoteViewsLayout.setImageViewBitmap(R.id.image, bitmap)
                            rawRemoteViewsLayout.setViewVisibility(R.id.image, View.VISIBLE)
                        }
                        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                            .setCustomBigContentView(rawRemoteViewsLayout)
                    }
                    builder
                }
                .onErrorReturn {
                    builder
                }
        }
    }

    private fun getExpandedView(context: Context, priceChanged: PriceChanged): RemoteViews {

        return RemoteViews(
            context.packageName, R.layout.price_changed_notification
        ).apply {
            setViewVisibility(R.id.price, View.VISIBLE)
            setTextViewText(
                R.id.price,
                if (priceChanged.price.isNotBlank()) {
                    // Only the old price is struck through. With oldPrice "1 000 kr" and price
                    // "800 kr", the span covers characters 0 to 8, leaving the space and the new
                    // price plain.
                    SpannableString(priceChanged.oldPrice + " " + priceChanged.price).apply {
                        setSpan(
                            StrikethroughSpan(),
                            0,
                            priceChanged.oldPrice.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } else {
                    // A blank price shows the give-away text instead of a price pair.
                    context.getString(R.string.notification_center_give_away)
                }
            )
            setTextViewText(R.id.location, priceChanged.place)
            setViewVisibility(R.id.title, View.GONE)
            setTextViewText(R.id.object_title, priceChanged.title)
        }
    }

    private fun wearableExtender(bitmap: Bitmap, context: Context, payload: PriceChanged) =
        NotificationCompat.WearableExtender()
            .setBackground(bitmap)
            .addPage(
                NotificationCompat.Builder(context, group)
                    .setContentText(payload.title)
                    .setStyle(
                        NotificationCompat
                            .BigPictureStyle()
                            .bigPicture(bitmap)
                    )
                    .build()
            )


    override fun summaryBuilder(
        context: Context,
        builder: NotificationCompat.Builder,
        unread: Collection<PriceChanged>
    ): NotificationCompat.Builder {
        val resources = context.resources
        // The count is passed twice: once to pick the plural form and once as the format argument.
        val title = resources.getQuantityString(
            R.plurals.notification_center_x_new_price_changes,
            unread.size,
            unread.size
        )
        val text = resources.getQuantityString(
            R.plurals.notification_center_new_alert_summary_price_changed,
            unread.size
        )

        // One inbox line per unread item.
        val contentHeader = unread.map { it.alertDescription }
        val inboxStyle = NotificationUtils.buildInboxStyle(title, text, contentHeader)

        return builder
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(inboxStyle)
            .setNumber(unread.size)
            .setContentIntent(goToNotificationList(context))
    }
}
