/*
 * Turns saved-search push messages into Android notifications by overriding the FinnNotification
 * hooks. Each payload is parsed into a SearchHit, which feeds a single notification: title, price,
 * search name, and a tap that opens the ad. The hit's image is downloaded once, and that result is
 * used both for a wearable page and for a custom expanded view, where the image is blurred or
 * shown as a logo. Several unread hits become one inbox-style summary that opens the notification
 * list.
 */
package com.oblera.nmp.savedsearches

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Builder
import androidx.core.graphics.drawable.toBitmap
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.fcm.FCMResult
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.notificationtypes.FinnNotification
import no.fenrivex.android.notifications.push.notificationtypes.NotificationUtils
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.ui.util.DrawableManager
import no.fenrivex.android.notifications.util.createBlurredBitmap
import com.bumptech.glide.Glide
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.urlcommon.FinnUrlUtils
import org.koin.mp.KoinPlatformTools

class SavedSearchNotification : FinnNotification<SearchHit>() {

    override val group: String = NotificationConfig.SAVEDSEARCH
    override val notificationId: Int = 4587452
    override val colorId: Int = R.color.saved_search_notification_color
    override val iconId: Int = R.drawable.saved_search_notification_icon
    override val notificationType: NotificationType = NotificationType.SAVEDSEARCH

    /**
     * A constructor failure becomes Single.error, so a malformed payload fails inside the Rx chain
     * instead of throwing at the call site.
     */
    override fun parseResult(fcmResult: FCMResult): Single<SearchHit> = try {
        Single.just(SearchHit(fcmResult))
    } catch (e: Exception) {
        Single.error(e)
    }

    override fun getUnreadPushMessages(): Observable<List<SearchHit>> {
        return pushNotificationsDb.getLatestUnseen(notificationType)
            .map {
                // mapNotNull drops each stored entry whose map cannot build a SearchHit, after
                // reporting it, so one bad entry does not fail the whole unread list.
                it.mapNotNull {
                    try {
                        SearchHit(it as Map<Any, Any>)
                    } catch (e: Exception) {
                        AssertUtils.sendException(e)
                        null
                    }
                }
            }
    }

    /**
     * The tap intent is keyed by the hit id, so each hit gets its own PendingIntent (see
     * goToItem).
     */
    override fun singleBuilder(context: Context, builder: Builder, payload: SearchHit): Builder {

        return builder.setContentTitle(payload.title)
            .setContentText(payload.price)
            .setSubText(payload.searchName)
            .setWhen(payload.timestamp)
            .setContentIntent(goToItem(payload, context))
    }

    override fun enrichExpandedContent(
        context: Context,
        builder: Builder,
        payload: SearchHit
    ): Single<Builder> {

        // The download emits an Optional bitmap. The wearable extender is attached only when a
        // bitmap is present, and it is attached in both branches below because they both map this
        // same Single.
        val download = NotificationUtils.download(imageLoader, payload.imageUrl, context)
            .doOnSuccess { imageBitmap ->
                imageBitmap.ifPresent {
                    builder.extend(wearableExtender(it, context, payload))
                }

            }

        val resources = context.resources
        return when {
            // When NotificationUtils reports the device needs this workaround, the custom expanded
            // view is skipped entirely and only the builder, possibly with the wearable extender,
            // is emitted.
            NotificationUtils.needsSamsungSummaryNightModeHack(resources) -> {
                download.map { builder }
            }
            else -> {
                val processedDownload = download.map {
                    var bitmap = it
                    // JOB hits keep their image unblurred because it is shown as a logo. Other
                    // verticals get a blurred copy as the background image.
                    if (bitmap.isPresent && payload.vertical != "JOB") {
                        try {
                            // runBlocking blocks the thread running this map until blurring
                            // finishes. If createBlurredBitmap yields null, the original bitmap is
                            // kept.
                            bitmap = runBlocking { Optional.of(createBlurredBitmap(bitmap.get(), Glide.get(context).bitmapPool, Convert.dpToPixels(context, 150)).getOrNull() ?: bitmap.get()) }
                        } catch (e: OutOfMemoryError) {
                            // do nothing, we skip the bg
                        }
                    }
                    bitmap
                }
                processedDownload.map {
                    val expandedView = getExpandedView(context, payload)
                    // With no bitmap, placeholder_bg stays visible and the image and logo views
                    // keep their layout defaults.
                    it.ifPresent {
                        expandedView.setViewVisibility(R.id.placeholder_bg, View.GONE)
                        if (payload.vertical != "JOB") {
                            expandedView.setViewVisibility(R.id.image, View.VISIBLE)
                            expandedView.setImageViewBitmap(R.id.image, it)
                        } else {
                            expandedView.setViewVisibility(R.id.logo, View.VISIBLE)
                            expandedView.setImageViewBitmap(R.id.logo, it)
                        }

                    }
                    // DecoratedCustomViewStyle keeps the system header and actions around the
                    // custom big content view.
                    builder.setStyle(
                        NotificationCompat.DecoratedCustomViewStyle()
                    ).setCustomBigContentView(expandedView)
                }
            }
        }
    }

    override fun summaryBuilder(context: Context, builder: Builder, unread: Collection<SearchHit>): Builder {
        // The plural form is chosen by unread.size, which is also passed as the format argument.
        // For example, 3 hits selects the "other" form formatted with 3.
        val summaryTitle =
            context.resources.getQuantityString(no.fenrivex.android.notifications.R.plurals.x_new_hits_saved_search, unread.size, unread.size)
        val summaryItems = unread.map { it.title }
        // Only the plural form depends on the count here; no format argument is passed.
        val summaryIntro =
            context.resources.getQuantityString(no.fenrivex.android.notifications.R.plurals.new_hit_saved_search, unread.size)
        val inboxStyle = NotificationUtils.buildInboxStyle(summaryTitle, summaryIntro, summaryItems)
        return builder.setContentTitle(summaryTitle)
            .setContentText(summaryIntro)
            .setStyle(inboxStyle)
            .setContentIntent(goToNotificationList(context))
    }

    private fun getExpandedView(context: Context, hit: SearchHit): RemoteViews {
        val remoteView = RemoteViews(context.packageName, R.layout.search_notification)
        // The market drawable is scaled to a 150 dp height while keeping its aspect ratio. For
        // example, a 200x100 drawable has ratio 2.0; at 3x density the height is 450 px and the
        // width 900 px. If no drawable is found for the type, the placeholder is left unset.
        if (hit.vertical.isNotEmpty()) {
            DrawableManager.getMarketDrawableByType(context, MarketType.findType(hit.vertical.toLowerCase()))?.let { drawable ->
                val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                val newHeight = Convert.dpToPixels(context, 150)
                val newWidth = (newHeight * ratio).roundToInt()
                val bmp = drawable.toBitmap(newWidth, newHeight)
                remoteView.setImageViewBitmap(R.id.placeholder, bmp)
            }
        }

        // The price view is made visible only for a non-empty price; otherwise it keeps its layout
        // default.
        if (hit.price.isNotEmpty()) {
            remoteView.setViewVisibility(R.id.price, View.VISIBLE)
            remoteView.setTextViewText(R.id.price, hit.price)
        }
        remoteView.setTextViewText(R.id.location, hit.place)
        remoteView.setViewVisibility(R.id.title, View.GONE)
        remoteView.setTextViewText(R.id.object_title, hit.title)
        remoteView.setTextViewText(R.id.object_details, hit.body)

        // The favourite button broadcasts to SaveFavouriteReceiver with the hit id, vertical and
        // this notification's id as extras.
        val intent = Intent(context, SaveFavouriteReceiver::class.java)
            .putExtra("objectId", hit.id)
            .putExtra("vertical", hit.vertical)
            .putExtra("notificationId", notificationId)

        // Using hit.id.hashCode() as the request code gives each hit its own PendingIntent. With
        // the update-current flags, a repeat hit replaces the extras of the earlier one.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            hit.id.hashCode(),
            intent,
            PendingIntentUtils.flagsUpdateCurrentImmutable()
        )
        // If no PendingIntent is returned, the favourite button is hidden instead of being left
        // without an action.
        if (pendingIntent != null) {
            remoteView.setOnClickPendingIntent(R.id.favourite, pendingIntent)
        } else {
            remoteView.setViewVisibility(R.id.favourite, View.GONE)
        }
        return remoteView
    }

    /**
     * The fixed request code 0 means every summary shares one PendingIntent, which is updated in
     * place. The IntentFactory comes from the context's Koin scope, or from the root scope when
     * the context has none.
     */
    private fun goToNotificationList(context: Context): PendingIntent = PendingIntent.getActivity(
        context,
        0,
        NotificationUtils.getNotificationIntent(
            context,
            NotificationDeeplink.Notifications,
            context
                .getKoinScope()?.get<IntentFactory>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<IntentFactory>()
        ),
        PendingIntentUtils.flagsUpdateCurrentImmutable()
    )

    private fun goToItem(payload: SearchHit, context: Context): PendingIntent {
        // Unique query parameters from ecUrl are carried into the ad deeplink. payload.id.toLong()
        // throws if the id is not numeric.
        val queryParams = FinnUrlUtils.extractUniqueParameters(payload.ecUrl)
        val deepLink = NotificationDeeplink.Ad(payload.id.toLong(), queryParams)

        val intent = NotificationUtils.getNotificationIntent(
            context,
            deepLink,
            context
                .getKoinScope()?.get<IntentFactory>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<IntentFactory>()
        )

        // The clear and tracking parameters must be added to the intent before it is wrapped,
        // because the PendingIntent captures the intent as it is at that point.
        NotificationsController.addClearSingleNotification(intent, payload.id, notificationType)
        NotificationsController.addPulseTrackingParams(
            intent,
            NotificationTracking.paramsToJsonString(payload.title, notificationType.name, payload.id)
        )

        return PendingIntent.getActivity(
            context,
            payload.id.hashCode(),
            intent,
            PendingIntentUtils.flagsUpdateCurrentImmutable()
        )
    }

    /**
     * The same bitmap serves as the wearable background and as the big picture of an extra page
     * titled with the hit.
     */
    internal fun wearableExtender(bitmap: Bitmap, context: Context, payload: SearchHit): NotificationCompat.WearableExtender {
        return NotificationCompat.WearableExtender()
            .setBackground(bitmap)
            .addPage(
                Builder(context, group)
                    .setContentText(payload.title)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .build()
            )
    }
}
