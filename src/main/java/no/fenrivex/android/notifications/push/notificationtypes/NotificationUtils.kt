/*
 * Helpers shared by the push notification types: they turn per-group settings into the builder's
 * default sound, vibration and lights, build inbox-style summaries, fetch notification images and
 * build the intent that opens a deeplink. Image fetching comes in two shapes. The RxJava methods
 * return a Single that succeeds with an Optional, which is empty on a blank URL, an error or a
 * timeout. The suspend method saves the image to a file, blurred if asked, and returns a content
 * Uri or null. All members live in the companion object, so callers use them without an instance.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import arrow.core.flatMap
import com.bumptech.glide.Glide
import com.oblera.nmp.foundation.util.retry
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import java.util.concurrent.TimeUnit
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.util.createBlurredBitmap
import no.fenrivex.android.notifications.util.getBlurredImageFile
import no.fenrivex.android.notifications.util.getExternalContentFileUri
import no.fenrivex.android.notifications.util.writeBitmapToFile
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.androidutils.ui.toLowerCase

@StabilityInferred(parameters = 1)
class NotificationUtils {

    companion object {
        const val MESSAGING_NOTIFICATION_ID = 4587458
        private const val MAX_NO_OF_SUMMARY_LINES = 10

        /**
         * Turns on the default sound, vibration and light for each of them the group's settings
         * allow. Channels take over this job from Android O.
         */
        fun setLightAndSound(config: NotificationConfig, builder: NotificationCompat.Builder, group: String) {
            // Starting from no defaults means a group with all three settings off clears every
            // default; each enabled setting ORs in its flag, so sound and light on gives
            // DEFAULT_SOUND or DEFAULT_LIGHTS.
            var defaults = 0
            if (config.isNotificationEnabled(group, NotificationConfig.KEY_SOUND)) defaults = defaults or Notification.DEFAULT_SOUND
            if (config.isNotificationEnabled(group, NotificationConfig.KEY_VIBRATE)) defaults = defaults or Notification.DEFAULT_VIBRATE
            if (config.isNotificationEnabled(group, NotificationConfig.KEY_LIGHT)) defaults = defaults or Notification.DEFAULT_LIGHTS
            builder.setDefaults(defaults)
        }

        fun buildInboxStyle(
            title: String,
            summaryText: String,
            strings: Collection<String>,
        ): NotificationCompat.Style {
            val style = NotificationCompat.InboxStyle()
                .setBigContentTitle(Html.fromHtml(title)).setSummaryText(summaryText)

            // The MAX_NO_OF_SUMMARY_LINES cap applies before empty strings are dropped, so empty
            // entries use up slots: twelve strings with two empty among the first ten give eight
            // lines.
            strings.take(MAX_NO_OF_SUMMARY_LINES).filterNot { TextUtils.isEmpty(it) }.forEach {
                style.addLine(Html.fromHtml(it))
            }

            return style
        }

        fun download(imageLoader: FinnImageLoader, url: String?, context: Context): Single<Optional<Bitmap>> {
            if (url.isNullOrEmpty()) {
                return Single.just(Optional.empty())
            }
            // The requested size comes from 150 dp in pixels, with the first size argument twice
            // the second; at a density of 2 that is 600 and 300.
            val idealImageMeasure: Int = Convert.dpToPixels(context, 150)
            // A load that takes over 60 seconds or fails in any way becomes an empty Optional, so
            // subscribers never see an error, and results are then delivered on the computation
            // scheduler.
            return imageLoader.loadBitmap(url, idealImageMeasure * 2, idealImageMeasure)
                .timeout(60000L, TimeUnit.MILLISECONDS)
                .map { bitmap -> Optional.of(bitmap) }
                .onErrorReturnItem(Optional.empty())
                .observeOn(Schedulers.computation())
        }

        /**
         * Like [download], but fetches the image in its original size past the image caches.
         */
        fun downloadNoCache(imageLoader: FinnImageLoader, url: String?, context: Context): Single<Optional<Bitmap>> {
            if (url.isNullOrEmpty()) {
                return Single.just(Optional.empty())
            }
            return imageLoader.loadBitmapSkipCache(url)
                .timeout(60000L, TimeUnit.MILLISECONDS)
                .map { bitmap -> Optional.of(bitmap) }
                .onErrorReturnItem(Optional.empty())
                .observeOn(Schedulers.computation())
        }

        suspend fun downloadNotificationImage(
            context: Context,
            imageLoader: FinnImageLoader,
            url: String?,
            applyBlurredBackground: Boolean,
        ): Uri? {
            if (url.isNullOrEmpty()) {
                return null
            }
            val idealImageMeasure: Int = Convert.dpToPixels(context, 150)
            // The download goes through retry with 2 and yields an Either, and any failure ends as
            // a null return further down rather than being thrown.
            val imageFileEither = retry(2) {
                imageLoader.downloadImageFile(url, idealImageMeasure * 2, idealImageMeasure)
            }

            val uriEither = if (applyBlurredBackground) {
                // With blurring on, the blurred copy is looked up by the downloaded file's name,
                // so a later call for the same file returns the stored blurred image without
                // decoding or blurring again.
                val file = imageFileEither.getOrNull() ?: return null
                val fileName = file.name
                val blurredImageFile = getBlurredImageFile(context, fileName)
                // Reuse a previously blurred image if there is one
                if (blurredImageFile.exists()) {
                    return blurredImageFile.getExternalContentFileUri(context)
                }
                val bitmapPool = Glide.get(context).bitmapPool
                val bitmap = BitmapFactory.decodeFile(file.path)
                // Blurring, writing and Uri conversion are chained on Either, so a failure at any
                // step short-circuits to a Left and the method returns null.
                createBlurredBitmap(bitmap, bitmapPool, idealImageMeasure)
                    .flatMap { blurredBitmap -> writeBitmapToFile(blurredBitmap, getBlurredImageFile(context, file.name)) }
                    .map { writtenFile -> writtenFile.getExternalContentFileUri(context) }
            } else {
                imageFileEither.map { file -> file.getExternalContentFileUri(context) }
            }

            return uriEither.getOrNull()
        }

        fun getNotificationIntent(context: Context, history: NotificationDeeplink, intentFactory: IntentFactory): Intent {
            val notificationIntent = intentFactory.createNotificationIntent(context = context)
            // The assignment replaces any flags the factory set rather than adding to them.
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            getNavigator(context).addDeeplinkToIntent(context, notificationIntent, history)
            return notificationIntent
        }

        /**
         * Whether this is a Samsung device below Android Q running in night mode.
         */
        fun needsSamsungSummaryNightModeHack(resources: Resources): Boolean =
            Build.MANUFACTURER.toLowerCase() == "samsung" &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    (Configuration.UI_MODE_NIGHT_MASK and resources.configuration.uiMode) == Configuration.UI_MODE_NIGHT_YES
    }
}
