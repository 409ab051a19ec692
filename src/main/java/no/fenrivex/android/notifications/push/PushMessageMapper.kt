/*
 * Turns stored push_messages rows back into PushMessage variants inside an Arrow either block,
 * picking the variant from notificationType. SAVEDSEARCH, FINNBOX, PRICECHANGED and GENERIC rows
 * each get a builder that copies the shared display fields into PushMessageUI along with the
 * tracking, reference, ad, action and timestamp values. The saved search and inbox builders run in
 * the Raise context, so a missing savedSearchId or conversationId ends the whole mapping with a
 * Left. Any other type also produces a Left, so callers get either a complete message or an
 * IllegalStateException, never a partial one.
 */
package no.fenrivex.android.notifications.push

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.either
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage
import no.fenrivex.android.notifications.push.notificationtypes.PushMessageUI

/**
 * A FINNBOX row whose conversationId is null yields Left(IllegalStateException("Conversation id is
 * null")) instead of an Inbox.
 */
public fun mapFromDatabaseToUI(it: PushMessageDb): Either<Throwable, PushMessage> =
    either {
        val message = when (it.notificationType) {
            NotificationType.SAVEDSEARCH -> mapSavedSearch(it)
            NotificationType.FINNBOX -> mapInbox(it)
            NotificationType.PRICECHANGED -> it.mapPriceChange()
            NotificationType.GENERIC -> it.mapGeneric()
            else -> null
        }
        // message is null only from the else branch, so this Left covers every type without a
        // builder.
        message ?: raise(IllegalStateException("Notification type is null"))
    }

/**
 * Needs conversationId; raising here stops the enclosing either block before the Inbox is built.
 */
private fun Raise<Throwable>.mapInbox(it: PushMessageDb): PushMessage.Inbox =
    PushMessage.Inbox(
        ui = PushMessageUI(
            title = it.title,
            body = it.body,
            caption = it.caption,
            footer = it.footer,
            imageLabel = it.imageLabel,
            strikethroughImageLabel = it.strikethroughImageLabel,
            richBody = it.richBody,
            imageUrl = it.imageUrl,
        ),
        trackingId = it.trackingId,
        referenceId = it.referenceId,
        adId = it.adId,
        actionUrl = it.actionUrl,
        timestamp = it.timestamp,
        conversationId = it.conversationId ?: raise(IllegalStateException("Conversation id is null")),
    )

/**
 * Needs no type-specific id, so it cannot fail; savedSearchId and conversationId from the row are
 * not carried over.
 */
private fun PushMessageDb.mapPriceChange(): PushMessage.PriceChange = PushMessage.PriceChange(
    ui = PushMessageUI(
        title = this@mapPriceChange.title,
        body = this@mapPriceChange.body,
        caption = this@mapPriceChange.caption,
        footer = this@mapPriceChange.footer,
        imageLabel = this@mapPriceChange.imageLabel,
        strikethroughImageLabel = this@mapPriceChange.strikethroughImageLabel,
        richBody = this@mapPriceChange.richBody,
        imageUrl = this@mapPriceChange.imageUrl,
    ),
    trackingId = this@mapPriceChange.trackingId,
    referenceId = this@mapPriceChange.referenceId,
    adId = this@mapPriceChange.adId,
    actionUrl = this@mapPriceChange.actionUrl,
    timestamp = this@mapPriceChange.timestamp,
)

/**
 * Same as the price change builder: no required id, so every GENERIC row maps successfully.
 */
private fun PushMessageDb.mapGeneric(): PushMessage.Generic = PushMessage.Generic(
    ui = PushMessageUI(
        title = this@mapGeneric.title,
        body = this@mapGeneric.body,
        caption = this@mapGeneric.caption,
        footer = this@mapGeneric.footer,
        imageLabel = this@mapGeneric.imageLabel,
        strikethroughImageLabel = this@mapGeneric.strikethroughImageLabel,
        richBody = this@mapGeneric.richBody,
        imageUrl = this@mapGeneric.imageUrl,
    ),
    trackingId = this@mapGeneric.trackingId,
    referenceId = this@mapGeneric.referenceId,
    adId = this@mapGeneric.adId,
    actionUrl = this@mapGeneric.actionUrl,
    timestamp = this@mapGeneric.timestamp,
)

/**
 * Needs savedSearchId; a null value makes mapFromDatabaseToUI return a Left.
 */
private fun Raise<Throwable>.mapSavedSearch(it: PushMessageDb): PushMessage.SavedSearch =
    PushMessage.SavedSearch(
        ui = PushMessageUI(
            title = it.title,
            body = it.body,
            caption = it.caption,
            footer = it.footer,
            imageLabel = it.imageLabel,
            strikethroughImageLabel = it.strikethroughImageLabel,
            richBody = it.richBody,
            imageUrl = it.imageUrl,
        ),
        trackingId = it.trackingId,
        referenceId = it.referenceId,
        adId = it.adId,
        actionUrl = it.actionUrl,
        timestamp = it.timestamp,
        savedSearchId = it.savedSearchId
            ?: raise(IllegalStateException("Saved search id is null")),
    )
