/*
 * Turns remote notification responses into flat, display-ordered lists of view rows. Each public
 * entry point walks one response shape (chronological searches, searches grouped by day, personal
 * tips, or one saved search's full list) and interleaves Header and Group rows with notification
 * rows in the order they are shown. The per-item extension mappers copy the fields. Every ad goes
 * through mapToNotificationAd, which derives a deleted flag and a ribbon from the ad's AdState.
 */
package no.fenrivex.android.notifications.util

import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Header
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.NotificationType
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.data.remote.model.common.AdState
import no.fenrivex.android.notifications.data.remote.model.common.NotificationAd
import no.fenrivex.android.notifications.data.remote.model.searches.RemoteSearchNotification
import no.fenrivex.android.notifications.data.remote.model.searches.byday.ByDayResponse
import no.fenrivex.android.notifications.data.remote.model.searches.byday.RemoteSavedSearchTeasers
import no.fenrivex.android.notifications.data.remote.model.searches.byday.RemoteSearchTeaser
import no.fenrivex.android.notifications.data.remote.model.searches.chrono.ChronoResponse
import no.fenrivex.android.notifications.data.remote.model.searches.savedsearch.SingleSavedSearchResponse
import no.fenrivex.android.notifications.data.remote.model.tips.RemoteTipDay
import no.fenrivex.android.notifications.data.remote.model.tips.RemoteTipNotification
import no.fenrivex.android.notifications.data.remote.model.tips.TipsResponse
import no.fenrivex.status.RibbonStyle

/**
 * Each remote notification adds a Group row followed by its own SearchNotification row, so the
 * result holds twice as many rows as the response. Rows keep the response order, and no row links
 * to a view-all list.
 */
internal fun chronologicalSearchesToViewModel(response: ChronoResponse): List<Notification> {
    val items = mutableListOf<Notification>()

    response.notifications.forEach { notification ->
        items.add(notification.mapToGroup())
        items.add(notification.mapToNotification(false))
    }

    return items
}

/**
 * The output runs day Header, then for each saved search a Group row, then that search's teasers.
 * For example, a day with one search holding 3 teasers and notificationsCount 5 gives Header,
 * Group, and 3 notifications, and only the last of those links to view all because 5 > 3.
 */
internal fun daySearchesToViewModel(
    response: ByDayResponse,
): List<Notification> {
    val items = mutableListOf<Notification>()

    response.days.forEach { day ->
        items.add(Header(day.title))

        // Each saved search must carry at least one teaser, since the first teaser's id becomes
        // the group's directChildId.
        day.savedSearches.forEachIndexed { _, teasers ->

            items.add(
                Group(
                    title = teasers.name,
                    searchId = teasers.id,
                    notificationsType = NotificationType.from(teasers),
                    directChildId = teasers.teasers[0].id,
                    totalCount = teasers.notificationsCount,
                    groupCount = teasers.teasers.size,
                    headerTitle = day.title
                )
            )

            // The view-all link appears only on the final teaser, and only when the server's total
            // exceeds the number of teasers sent.
            teasers.teasers.forEachIndexed { _, teaser: RemoteSearchTeaser ->

                val isTheLastInTheList = teasers.teasers.lastOrNull() == teaser

                items.add(
                    teaser.mapToNotification(
                        linkToViewAll = teasers.notificationsCount > teasers.teasers.size && isTheLastInTheList,
                        parent = teasers
                    )
                )
            }
        }
    }

    return items
}

/**
 * Tips get one Header per day followed by that day's tips, with no Group rows between them.
 */
internal fun personalToViewModel(response: TipsResponse): List<Notification> {
    val items = mutableListOf<Notification>()

    response.days.forEach { day ->
        items.add(Header(day.title))
        items.addAll(day.notifications.map {
            it.mapToNotification()
        }
        )
    }

    return items
}

/**
 * A single saved search produces bare notification rows, with no headers, no groups and no
 * view-all link.
 */
internal fun fullSearchToViewModel(response: SingleSavedSearchResponse): List<SearchNotification> =
    response.notifications.map {
        it.mapToNotification(linkToViewAll = false)
    }

/**
 * This Group stands in for a chronological entry, so both counts are zero. The header title comes
 * from the notification content, or an empty string when the content is null.
 */
internal fun RemoteSearchNotification.mapToGroup() = Group(
    title = this.savedSearch.name,
    searchId = this.savedSearch.id,
    notificationsType = NotificationType.from(this.savedSearch),
    directChildId = this.id,
    totalCount = 0,
    groupCount = 0,
    headerTitle = this.content ?: ""
)

/**
 * Type, saved-search id and saved-search name all come from the embedded savedSearch. A null
 * content becomes an empty string.
 */
internal fun RemoteSearchNotification.mapToNotification(linkToViewAll: Boolean) =
    SearchNotification(
        notificationId = this.id,
        type = NotificationType.from(this.savedSearch),
        ad = this.ad.mapToNotificationAd(),
        timestamp = this.timestamp,
        content = this.content ?: "",
        image = this.image,
        targetUrl = this.targetUrl,
        trackingId = this.trackingId,
        read = this.read,
        savedSearchId = this.savedSearch.id,
        savedSearchName = this.savedSearch.name,
        linkToViewAll = linkToViewAll,
    )

/**
 * Unlike the chronological mapper, this one takes the type and the saved-search id and name from
 * the parent group rather than from the teaser.
 */
internal fun RemoteSearchTeaser.mapToNotification(
    linkToViewAll: Boolean,
    parent: RemoteSavedSearchTeasers,
) =
    SearchNotification(
        notificationId = this.id,
        type = NotificationType.from(parent),
        ad = this.ad.mapToNotificationAd(),
        timestamp = this.timestamp,
        content = this.content ?: "",
        image = this.image,
        targetUrl = this.targetUrl,
        trackingId = this.trackingId,
        read = this.read,
        savedSearchId = parent.id,
        savedSearchName = parent.name,
        linkToViewAll = linkToViewAll,
    )

/**
 * Tip ads and action buttons are optional, so each is mapped only when present and otherwise stays
 * null.
 */
internal fun RemoteTipNotification.mapToNotification() =
    TipNotification(
        notificationId = this.id,
        type = NotificationType.from(this),
        ad = this.ad?.mapToNotificationAd(),
        timestamp = this.timestamp,
        content = this.content,
        heading = this.heading,
        image = this.image,
        icon = TipNotification.Icon.from(this.icon),
        targetUrl = this.targetUrl,
        actionButton = this.actionButton?.let { TipNotification.ActionButton(it.text, it.url) },
        trackingId = this.trackingId,
        trackingParams = this.trackingParams,
        template = TipNotification.Template.from(this),
        read = this.read,
    )

/**
 * Only the DELETED state sets the deleted flag. The ribbon is chosen from the same state, using
 * the ad's label.
 */
internal fun NotificationAd.mapToNotificationAd() =
    Notification.Ad(
        id = this.id,
        price = this.price,
        location = this.location,
        company = this.company,
        deleted = this.state == AdState.DELETED,
        ribbon = this.state.mapToNotificationAdRibbon(this.label),
    )

/**
 * ACTIVE and DELETED ads show no ribbon. DISPOSED shows a WARNING ribbon and INACTIVE a DISABLED
 * one, both carrying the label, or an empty string when it is null.
 */
fun AdState.mapToNotificationAdRibbon(disposedLabel: String?): Notification.Ad.Ribbon =
    when (this) {
        AdState.ACTIVE -> Notification.Ad.Ribbon.Invisible
        AdState.DELETED -> Notification.Ad.Ribbon.Invisible
        AdState.DISPOSED -> Notification.Ad.Ribbon.Visible(
            label = disposedLabel ?: "",
            style = RibbonStyle.WARNING,
        )
        AdState.INACTIVE -> Notification.Ad.Ribbon.Visible(
            label = disposedLabel ?: "",
            style = RibbonStyle.DISABLED,
        )
    }
