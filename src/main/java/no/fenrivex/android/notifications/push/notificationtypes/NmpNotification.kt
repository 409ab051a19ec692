/*
 * Turns incoming push messages into posted Android notifications through a local database. execute
 * inserts each message from a background coroutine and, on first use, starts a long-lived
 * collector of unreadPushMessages. The collector debounces the unread list and either cancels what
 * is posted or builds one notification per message, all sharing notificationId and told apart by
 * tag. Each batch is built with RxJava on a single-thread executor, optionally downloading an
 * image into a custom expanded view, and the group summary is posted before and after the singles.
 * Subclasses supply the id, type, flow, channel group, tap intent and database mapping.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.DeadSystemException
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Optional
import java.util.concurrent.Executors

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle

import no.fenrivex.android.bottombar.events.badge.providers.NotificationCountProvider
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.local.NotificationPreferences
import no.fenrivex.android.notifications.push.NotificationDismissReceiver
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.android.notifications.push.PushMessageRepository
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.storage.UserPreferences

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * This class creates a notification.
 *
 *
 * Flow:
 * 1) Receive a push notification
 * 2) Store the notification in the local sqlite db
 * @see [NmpNotification.execute]
 * 3) Collects notifications from the local DB and creates a single notification for each DB entry
 * If there are a group summary and one or more individual notifications are already posted, post only the new
 * notifications, to avoid re-posting the old notifications.
 * @see [NmpNotification.startSubscription]
 */
abstract class NmpNotification<T : PushMessage> : KoinComponent {

    /**
     * Holds the collector job; initIfNeeded replaces it only when it is null or no longer active,
     * so one instance runs at most one subscription at a time.
     */
    private var dbJob: Job? = null
    /**
     * When false, singles get no group and postGroupNotification returns at once, so no summary is
     * posted.
     */
    open val shouldGroupNotifications = true

    private val colorId = no.fenrivex.dna.R.color.legacy_support_warp_button_primary
    open val iconId = R.drawable.ic_notification_small
    /**
     * Each batch's build chain is subscribed on this one thread, so batch assembly starts in the
     * order batches arrive.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Shared by every single (each posted with its message tag) and by the summary (posted with no
     * tag).
     */
    abstract val notificationId: Int

    abstract val notificationType: NotificationType

    abstract val unreadPushMessages: Flow<List<T>>

    abstract val group: String

    /**
     * Holds the subscriptions of in-flight batch builds so clearOngoingNotifications can dispose
     * of them before they post.
     */
    private val ongoingNotificationDisposables: CompositeDisposable = CompositeDisposable()

    val intentFactory: IntentFactory by inject()
    val userPreferences: UserPreferences by inject()
    val pushMessageRepository: PushMessageRepository by inject()

    /**
     * Lazy, so the loader is created only on the first image download.
     */
    val imageLoader: FinnImageLoader by lazy {
        FinnImageLoader(get<Context>())
    }
    internal val notificationConfig: NotificationConfig by inject()
    private val notificationPrefs: NotificationPreferences by inject()
    private val countProvider: NotificationCountProvider by inject()

    abstract fun goToItem(pushMessage: T, context: Context): PendingIntent

    /**
     * The subscription is started before the insert, so the new database row reaches the collector
     * through the flow. For saved-search and price-changed types, the tab flags are reset and the
     * badge count is raised afterwards.
     */
    @SuppressLint("CheckResult", "RxLeakedSubscription")
    fun execute(context: Context, pushMessage: T) {
        initIfNeeded(context)

        GlobalScope.launch(exceptionHandler) {
            pushMessageRepository.insert(mapToDbModel(pushMessage))

            if (notificationType.isSavedSearch || notificationType.isPriceChanged) {
                notificationPrefs.notificationsTabOpened = false
                notificationPrefs.searchTabSelected = false
                notificationPrefs.tipsTabSelected = false
                postNotificationEvent()
            }
        }
    }

    private fun postNotificationEvent(): Boolean {
        // Setting the count is posted to the main looper because this runs on a background
        // coroutine; the Boolean only reports whether the post was enqueued.
        return Handler(Looper.getMainLooper()).post {
            countProvider.count = 1
        }
    }

    abstract suspend fun mapToDbModel(result: T): PushMessageDb

    /**
     * This does not handle all kind of notifications.
     * - Single without a group (posted in the middle of other groups) as summary
     * - Lifecycle of multiple groups
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    private suspend fun startSubscription(context: Context) {
        // Suspends for as long as the flow lives. Emissions are dropped while the group's main
        // setting is off, and a 750 ms debounce collapses bursts. For example, three inserts 200
        // ms apart yield one batch holding all three messages.
        unreadPushMessages
            .filter { notificationConfig.isNotificationEnabled(group, NotificationConfig.KEY_MAIN) }
            .debounce(750)
            .collect { unreadNotifications ->

                val notificationManager = NotificationManagerCompat.from(context)
                // Tagged singles carrying this id are cancelled one by one, then the untagged
                // summary.
                if (unreadNotifications.isEmpty()) {
                    // Nothing unread left: remove the posted notifications
                    notificationManager.activeNotifications
                        .filter { it.id == notificationId && it.tag != null }
                        .forEach { notificationManager.cancel(it.tag, it.id) }
                    notificationManager.cancel(notificationId)
                } else {
                    // The whole unread list is passed on; postSingleNotification decides which
                    // entries are still to be built.
                    postSingleNotification(context, unreadNotifications)
                }
            }
    }

    // cancels the notification with [notificationId] and the given [tag]
    @JvmOverloads
    fun clearNotification(context: Context, tag: String? = null) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(tag, notificationId)
    }

    fun clearNotificationsFromDB(type: NotificationType) {
        // Runs in the background under the silent exception handler, so a failing clear is dropped
        // without a report.
        GlobalScope.launch(exceptionHandler) {
            pushMessageRepository.clearByType(type)
        }
    }

    // Keeps failures in the background jobs from crashing the app
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    private fun initIfNeeded(context: Context) {
        // A job that completed or was cancelled, for example after the flow failed, counts as
        // inactive, so the next execute starts a fresh subscription.
        if (dbJob == null || dbJob?.isActive == false) {
            dbJob = GlobalScope.launch(exceptionHandler) {
                startSubscription(context)
            }
        }
    }

    internal fun postSingleNotification(
        context: Context,
        unreadNotifications: List<T>
    ) {
        val notificationManager = NotificationManagerCompat.from(context)
        // The active-notification snapshot is taken on the calling thread when the chain is
        // assembled. getUnpublishedNotifications compares it with the unread list to choose which
        // messages get built.
        val disposable = Single.just(unreadNotifications to notificationManager.activeNotifications)
            .map { (unreadNotifications, activeNotifications) ->
                getUnpublishedNotifications(unreadNotifications, activeNotifications)
            }
            .map {
                // Each chosen message is paired with its builder. The later concatMapSingle
                // enriches them one at a time, so the final list keeps message order.
                it.map {
                    singleBuilder(
                        context,
                        commonSingle(context, it),
                        it
                    ) to it
                }
            }
            .flattenAsObservable { it }
            .concatMapSingle { (singleBuilder, message) ->
                enrichExpandedContent(context, singleBuilder, message).map { it to message }
            }
            .toList()
            .subscribeOn(Schedulers.from(executor))
            .subscribe(
                { singleBuilders ->
                    // A DeadSystemException is reported instead of crashing
                    try {
                        // Post a placeholder summary to represent the entire batch. updated at end of operation
                        postGroupNotification(context, unreadNotifications)

                        // Every single is posted in one notify call, tagged with notificationTag
                        // under the shared id. The first summary post ensures the group exists
                        // before its children appear.
                        singleBuilders.map { (builder, message) ->
                            NotificationManagerCompat.NotificationWithIdAndTag(
                                message.notificationTag,
                                notificationId,
                                builder.build()
                            )
                        }
                            .also(notificationManager::notify)

                        // post summary again after the single notifications
                        postGroupNotification(context, unreadNotifications)
                    } catch (ex: DeadSystemException) {
                        // Reported as critical instead of rethrown. Builds that failed earlier in
                        // the chain go to the error callback below and are sent as a normal
                        // exception.
                        AssertUtils.sendCriticalException(
                            RuntimeException(
                                "Failed to create single/group notification",
                                ex
                            )
                        )
                    }
                },
                { throwable ->
                    AssertUtils.sendException(
                        RuntimeException("Failed to create single notification", throwable)
                    )
                }
            )
        // Stays tracked until clearOngoingNotifications clears the container.
        disposable.addTo(ongoingNotificationDisposables)
    }

    /**
     * The tags of active notifications with this id go into the summary's delete intent; the
     * summary's own null tag is dropped by mapNotNull. If singles tagged a and b are showing,
     * dismissing the summary sends [a, b], which is why it is reposted after new singles are
     * posted.
     */
    private fun postGroupNotification(context: Context, unreadNotifications: List<T>) {
        if (!shouldGroupNotifications) {
            return
        }

        val notificationManager = NotificationManagerCompat.from(context)
        val notifications = notificationManager.activeNotifications
        val existingNotifications = notifications
            .filter { it.id == notificationId }
            .mapNotNull { it.tag }

        // The unread count is given as the summary's number, and summaryBuilder may customise it
        // before it is posted without a tag.
        commonSummary(
            context,
            unreadNotifications.size,
            existingNotifications
        ).run {
            summaryBuilder(context, this, unreadNotifications)
                .build()
                .also {
                    notificationManager.notify(notificationId, it)
                }
        }
    }

    /**
     * Common setup of notification.
     */
    private fun commonSingle(
        context: Context,
        pushMessage: PushMessage
    ): NotificationCompat.Builder = NotificationCompat.Builder(context, group)
        .setSmallIcon(iconId).setColor(context.getColorCompat(colorId)).setAutoCancel(true)
        .setOnlyAlertOnce(true).apply {
            // With GROUP_ALERT_CHILDREN only the children alert, not the summary. The delete
            // intent uses referenceId.hashCode() as its request code, so each message gets its own
            // broadcast naming its referenceId.
            if (shouldGroupNotifications) {
                setGroup(group).setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            }
        }
        .setDeleteIntent(
            PendingIntent.getBroadcast(
                context,
                pushMessage.referenceId.hashCode(),
                Intent(context, NotificationDismissReceiver::class.java)
                    .putExtra("KEY_CLEAR_SINGLE_NOTIFICATION", pushMessage.referenceId)
                    .putExtra("KEY_NOTIFICATION_TYPE", notificationType.toString()),
                PendingIntentUtils.flagsUpdateCurrentImmutable()
            )
        )

    /**
     * Default content for one message: title, body, timestamp and the subclass's tap intent.
     * Overrides receive the builder already set up by commonSingle.
     */
    open fun singleBuilder(
        context: Context,
        builder: NotificationCompat.Builder,
        pushMessage: T
    ): NotificationCompat.Builder = builder.setContentTitle(pushMessage.ui.title)
        .setContentText(pushMessage.ui.body)
        .setWhen(pushMessage.timestamp)
        .setContentIntent(goToItem(pushMessage, context))

    /**
     * Hook for customising the summary notification.
     */
    open fun summaryBuilder(
        context: Context,
        builder: NotificationCompat.Builder,
        unread: Collection<T>
    ): NotificationCompat.Builder = builder

    /**
     * The delete intent uses notificationId as request code with update-current flags, so each
     * repost replaces the extras of the previous summary's intent instead of making a new one.
     */
    private fun commonSummary(
        context: Context,
        noUnread: Int,
        activeNotifications: List<String>
    ): NotificationCompat.Builder = NotificationCompat.Builder(context, group)
        .setSmallIcon(iconId).setColor(context.getColorCompat(colorId)).setAutoCancel(true)
        .setOnlyAlertOnce(true).setNumber(noUnread).setGroup(group)
        .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN).setGroupSummary(true)
        .setDeleteIntent(
            notificationId.let { notificationId ->
                Intent(context, NotificationDismissReceiver::class.java).also {
                    NotificationsController.addClearNotifications(
                        it,
                        notificationType,
                        activeNotifications
                    )
                }.let { intent ->
                    PendingIntent.getBroadcast(
                        context,
                        notificationId,
                        intent,
                        PendingIntentUtils.flagsUpdateCurrentImmutable()
                    )
                }
            }
        )

    /**
     * Disposes of the in-flight builds, so they never reach the posting step, while keeping the
     * container usable for later batches.
     */
    fun clearOngoingNotifications() {
        ongoingNotificationDisposables.clear()
    }

    /**
     * Always emits a builder. A failed download becomes an empty Optional, and a failure while
     * building the expanded view falls back to the builder as it was given.
     */
    open fun enrichExpandedContent(
        context: Context,
        builder: NotificationCompat.Builder,
        pushMessage: T
    ): Single<NotificationCompat.Builder> {
        // The download runs as a coroutine exposed as a Single, so concatMapSingle waits for it
        // before the next message.
        val download: Single<Optional<Uri>> = rxSingle {
            Optional.ofNullable(
                NotificationUtils.downloadNotificationImage(
                    context,
                    imageLoader,
                    pushMessage.ui.getSizedImageUrl(context),
                    shouldAddBlurryBackground(pushMessage)
                )
            )
        }.onErrorReturn {
            Optional.empty()
        }

        // On devices that need this workaround, the builder is returned without the custom
        // expanded view, though the download still runs first.
        if (NotificationUtils.needsSamsungSummaryNightModeHack(context.resources)) {
            return download.map { builder }
        }

        // An image placed in the layout becomes visible and hides the placeholder background;
        // without a file the placeholder stays.
        return download.map {
            getExpandedView(context, pushMessage).apply {
                it.ifPresent { fileUri ->
                    setViewVisibility(R.id.placeholder_bg, View.GONE)
                    setImageViewUri(R.id.image, fileUri)
                    setViewVisibility(R.id.image, View.VISIBLE)
                }
            }.let {
                builder
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomBigContentView(it)
            }
        }.onErrorReturn {
            builder
        }
    }

    open fun getExpandedView(context: Context, pushMessage: PushMessage): RemoteViews {
        // Every non-Generic message uses the image layout; a Generic one does only when it has an
        // image URL.
        val containsImage = pushMessage !is PushMessage.Generic || pushMessage.ui.imageUrl.isNotNullOrEmpty()
        val layout = if (containsImage) {
            R.layout.search_notification
        } else {
            R.layout.search_notification_no_image
        }
        return RemoteViews(
            context.packageName,
            layout
        ).apply {
            if (containsImage) {
                setImage(context, pushMessage)
            }
            setTextViewText(
                R.id.title,
                pushMessage.ui.title
            )
            setTextViewText(
                R.id.rich_body,
                pushMessage.ui.richBody
            )
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // the rich body is empty; the footer and caption follow the same rule.
            setViewVisibility(R.id.rich_body, if (pushMessage.ui.richBody.isNotNullOrEmpty()) View.VISIBLE else View.INVISIBLE)
            setTextViewText(
                R.id.footer,
                pushMessage.ui.footer
            )
            setViewVisibility(R.id.footer, if (pushMessage.ui.footer.isNotNullOrEmpty()) View.VISIBLE else View.INVISIBLE)
        }
    }

    /**
     * The placeholder bitmap keeps the drawable's aspect ratio at a height of
     * Convert.dpToPixels(context, 150). A 24×16 drawable has ratio 1.5, so a height of 300 gives a
     * width of 450.
     */
    private fun RemoteViews.setImage(context: Context, pushMessage: PushMessage) {
        context
            .getDrawableCompat(no.fenrivex.dna.R.drawable.ic_no_image)
            ?.also { drawable ->
                val aspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                val height = Convert.dpToPixels(context, 150)
                val width = (aspectRatio * height).roundToInt()
                val placeholder = drawable.toBitmap(width, height)
                setImageViewBitmap(R.id.placeholder, placeholder)
            }
        (pushMessage.ui.strikethroughImageLabel to pushMessage.ui.imageLabel)
            .let { (strike, image) ->
                when {
                    strike.isNotNullOrEmpty() -> {
                        // Joins the struck label and the image label with a space, striking only
                        // the first strike.length characters. Strike 500 and image 400 give "500
                        // 400" with "500" crossed out; with no image label the text ends in a
                        // trailing space.
                        SpannableString("$strike ${image ?: ""}")
                            .also { spannable ->
                                spannable.setSpan(StrikethroughSpan(), 0, strike.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                    }
                    // With no struck label, the plain image label is used; if both are empty the
                    // label is set to null and hidden with GONE.
                    image.isNotNullOrEmpty() -> image
                    else -> null
                }
            }
            .also { setTextViewText(R.id.label, it) }
            .also { setViewVisibility(R.id.label, if (it.isNotNullOrEmpty()) View.VISIBLE else View.GONE) }

        setTextViewText(
            R.id.caption,
            pushMessage.ui.caption
        )
        setViewVisibility(R.id.caption, if (pushMessage.ui.caption.isNotNullOrEmpty()) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * The default asks for a blurry background on every image download; subclasses may override
     * per message.
     */
    open fun shouldAddBlurryBackground(pushMessage: PushMessage): Boolean {
        return true
    }
}
