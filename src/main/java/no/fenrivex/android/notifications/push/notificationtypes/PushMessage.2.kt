package no.fenrivex.android.notifications.push.notificationtypes

import arrow.core.Either
import arrow.core.raise.either
import com.google.firebase.messaging.RemoteMessage
import no.fenrivex.android.notifications.push.NotificationType

/**
 * Missing required keys (type, title, referenceId, trackingId, plus savedSearchId for saved
 * searches) give a Left instead of throwing, and raise stops at the first missing one.
 */
fun RemoteMessage.mapToPushMessage(): Either<Throwable, PushMessage> = either {
    // A type that is present but unknown falls through to null, which is then raised with the type
    // string in the message.
    when (data["type"] ?: raise(Throwable("type is null"))) {
        "INBOX" -> {
            // Inbox messages read their image from "profileImageUrl", not "imageUrl" as the other
            // types do.
            PushMessage.Inbox(
                content = PushMessageUI(
                    title = data["title"] ?: raise(Throwable("title is null")),
                    body = data["body"],
                    caption = data["caption"],
                    footer = data["footer"],
                    imageLabel = data["imageLabel"],
                    strikethroughImageLabel = data["strikethroughImageLabel"],
                    richBody = data["richBody"],
                    imageUrl = data["profileImageUrl"]
                ),
                actionUrl = data["actionUrl"],
                adId = data["adId"],
                referenceId = data["referenceId"] ?: raise(Throwable("referenceId is null")),
                trackingId = data["trackingId"] ?: raise(Throwable("trackingId is null")),
                conversationId = data["conversationId"]
            )
        }

        "SAVED_SEARCH" -> {
            PushMessage.SavedSearch(
                content = PushMessageUI(
                    title = data["title"] ?: raise(Throwable("title is null")),
                    body = data["body"],
                    caption = data["caption"],
                    footer = data["footer"],
                    imageLabel = data["imageLabel"],
                    strikethroughImageLabel = data["strikethroughImageLabel"],
                    richBody = data["richBody"],
                    imageUrl = data["imageUrl"]
                ),
                actionUrl = data["actionUrl"],
                adId = data["adId"],
                referenceId = data["referenceId"] ?: raise(Throwable("referenceId is null")),
                trackingId = data["trackingId"] ?: raise(Throwable("trackingId is null")),
                savedSearchId = data["savedSearchId"] ?: raise(Throwable("savedSearchId is null")),
            )
        }

        "PRICE_CHANGE", "PRICE_CHANGED" -> {
            // Both spellings map to the same message; getNotificationType accepts the same pair
            // and must stay in step.
            PushMessage.PriceChange(
                content = PushMessageUI(
                    title = data["title"] ?: raise(Throwable("title is null")),
                    body = data["body"],
                    caption = data["caption"],
                    footer = data["footer"],
                    imageLabel = data["imageLabel"],
                    strikethroughImageLabel = data["strikethroughImageLabel"],
                    richBody = data["richBody"],
                    imageUrl = data["imageUrl"]
                ),
                actionUrl = data["actionUrl"],
                adId = data["adId"],
                referenceId = data["referenceId"] ?: raise(Throwable("referenceId is null")),
                trackingId = data["trackingId"] ?: raise(Throwable("trackingId is null"))
            )
        }

        "GENERIC" -> {
            PushMessage.Generic(
                content = PushMessageUI(
                    title = data["title"] ?: raise(Throwable("title is null")),
                    body = data["body"],
                    caption = data["caption"],
                    footer = data["footer"],
                    imageLabel = data["imageLabel"],
                    strikethroughImageLabel = data["strikethroughImageLabel"],
                    richBody = data["richBody"],
                    imageUrl = data["imageUrl"]
                ),
                actionUrl = data["actionUrl"],
                adId = data["adId"],
                referenceId = data["referenceId"] ?: raise(Throwable("referenceId is null")),
                trackingId = data["trackingId"] ?: raise(Throwable("trackingId is null")),
            )
        }
        else -> null
    } ?: raise(Throwable("Push message is null. Type(${data["type"]})"))
}

/**
 * Null when the payload has no "userId".
 */
fun RemoteMessage.getUserId(): String? {
    return this.data["userId"]
}

/**
 * The type strings here must match those in mapToPushMessage, or a parsed message gets UNKNOWN.
 */
fun RemoteMessage.getNotificationType(): NotificationType {
    // The cast throws when "type" is absent, unlike mapToPushMessage, so callers need the key
    // present.
    val type = data["type"] as String
    return when (type) {
        "INBOX" -> NotificationType.FINNBOX
        "SAVED_SEARCH" -> NotificationType.SAVEDSEARCH
        "GENERIC" -> NotificationType.GENERIC
        "PRICE_CHANGE", "PRICE_CHANGED" -> NotificationType.PRICECHANGED
        else -> NotificationType.UNKNOWN
    }
}
