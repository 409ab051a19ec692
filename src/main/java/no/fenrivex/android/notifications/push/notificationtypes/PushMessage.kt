/*
 * Models incoming push notifications as four message kinds that share display content, identifiers
 * and a creation time, with errors carried as Arrow Either values instead of thrown. A Firebase
 * RemoteMessage is turned into the matching kind by mapToPushMessage, which switches on its "type"
 * entry and rejects messages missing a required key. Each kind can be flattened to a map of
 * non-null values with toDatabaseMap and rebuilt from such a map with its own fromDatabaseMap, so
 * both methods must agree on key names. The timestamp is not written to that map, so a rebuilt
 * message carries the time it was rebuilt, not the time it first arrived.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import arrow.core.Either
import arrow.core.raise.either
import no.fenrivex.kotlinext.isNotNullOrEmpty
import com.google.firebase.messaging.RemoteMessage
import no.fenrivex.android.notifications.push.NotificationType


/**
 * Closed set of message kinds, so a when over PushMessage covers Generic, Inbox, PriceChange and
 * SavedSearch without an else branch.
 */
sealed interface PushMessage {

    val ui: PushMessageUI
    val actionUrl: String?

    val referenceId: String

    /**
     * Used for correlating push notification with analytics
     */
    val trackingId: String
    val adId: String?

    /**
     * Use this to associate push messages with one another. like if its a reply or a follow up of some sort
     */
    val notificationTag: String
        get() = this.referenceId

    /**
     * Each kind defaults this to System.currentTimeMillis() at construction, and no
     * fromDatabaseMap passes it, so a message stored at 1000 and read back at 5000 reports 5000.
     */
    val timestamp: Long

    /**
     * Returns only entries whose value is non-null, so a missing optional field is absent from the
     * map rather than stored as null.
     */
    fun toDatabaseMap(): Map<String, Any>

    companion object {

        // Builds the key set shared by every kind, with values that may be null; callers add their
        // own extra keys and then drop null entries. These key names are the ones each
        // fromDatabaseMap reads back, so renaming one here breaks reading already stored maps.
        private fun createBaseDatabaseMap(pushMessage: PushMessage) =
            mapOf(
                "title" to pushMessage.ui.title,
                "body" to pushMessage.ui.body,
                "richBody" to pushMessage.ui.richBody,
                "imageUrl" to pushMessage.ui.imageUrl,
                "imageLabel" to pushMessage.ui.imageLabel,
                "strikethroughImageLabel" to pushMessage.ui.strikethroughImageLabel,
                "caption" to pushMessage.ui.caption,
                "footer" to pushMessage.ui.footer,
                "referenceId" to pushMessage.referenceId,
                "trackingId" to pushMessage.trackingId,
                "actionUrl" to pushMessage.actionUrl,
                "adId" to pushMessage.adId
            )
    }

    /**
     * Plain message with no extra identifiers; its notificationTag is the referenceId.
     */
    data class Generic(
        override val ui: PushMessageUI,
        override val actionUrl: String?,
        override val adId: String?,
        override val referenceId: String,
        override val trackingId: String,
        override val timestamp: Long = System.currentTimeMillis()
    ) : PushMessage {

        // Entries with null values are left out
        override fun toDatabaseMap(): Map<String, Any> =
            createBaseDatabaseMap(this)
                .filterValues { it != null }
                .mapValues { it.value!! }

        companion object {
            /**
             * Fails with a Left when referenceId, trackingId or title is missing; other keys are
             * optional and become null. A present value of another type fails the String cast,
             * which throws instead of producing a Left.
             */
            fun fromDatabaseMap(data: Map<*, *>): Either<Throwable, Generic> =
                either {
                    Generic(
                        referenceId = (data["referenceId"] ?: raise(Throwable("referenceId is null"))) as String,
                        trackingId = (data["trackingId"] ?: raise(Throwable("trackingId is null"))) as String,
                        ui = PushMessageUI(
                            title = (data["title"] ?: raise(Throwable("title is null"))) as String,
                            body = data["body"] as String?,
                            caption = data["caption"] as String?,
                            footer = data["footer"] as String?,
                            imageLabel = data["imageLabel"] as String?,
                            strikethroughImageLabel = data["strikethroughImageLabel"] as String?,
                            richBody = data["richBody"] as String?,
                            imageUrl = data["imageUrl"] as String?
                        ),
                        actionUrl = data["actionUrl"] as String?,
                        adId = data["adId"] as String?
                    )
                }
        }
    }

    /**
     * Message belonging to a conversation, grouped by conversationId when one is given.
     */
    data class Inbox(
        override val ui: PushMessageUI,
        override val actionUrl: String?,
        override val adId: String?,
        override val referenceId: String,
        override val trackingId: String,
        override val timestamp: Long = System.currentTimeMillis(),
        val conversationId: String?
    ) : PushMessage {

        /**
         * Uses conversationId when it passes isNotNullOrEmpty, otherwise referenceId; two messages
         * with conversationId "c1" and different referenceIds share the tag "c1", while a null or
         * empty conversationId gives each message its own referenceId as the tag.
         */
        override val notificationTag: String
            get() = if (conversationId.isNotNullOrEmpty()) conversationId else referenceId

        /**
         * The conversationId entry is added before filtering, so a null conversationId is left out
         * just like the base fields.
         */
        override fun toDatabaseMap(): Map<String, Any> =
            (createBaseDatabaseMap(this) + mapOf("conversationId" to conversationId))
                .filterValues { it != null }
                .mapValues { it.value!! }

        companion object {
            /**
             * Same required keys as the other kinds; conversationId is optional and comes back
             * null when absent.
             */
            fun fromDatabaseMap(data: Map<*, *>): Either<Throwable, Inbox> =
                either {
                    Inbox(
                        referenceId = (data["referenceId"] ?: raise(Throwable("referenceId is null"))) as String,
                        trackingId = (data["trackingId"] ?: raise(Throwable("trackingId is null"))) as String,
                        ui = PushMessageUI(
                            title = (data["title"] ?: raise(Throwable("title is null"))) as String,
                            body = data["body"] as String?,
                            caption = data["caption"] as String?,
                            footer = data["footer"] as String?,
                            imageLabel = data["imageLabel"] as String?,
                            strikethroughImageLabel = data["strikethroughImageLabel"] as String?,
                            richBody = data["richBody"] as String?,
                            imageUrl = data["imageUrl"] as String?
                        ),
                        actionUrl = data["actionUrl"] as String?,
                        adId = data["adId"] as String?,
                        conversationId = data["conversationId"] as String?
                    )
                }
        }
    }

    /**
     * Price update message; it stores and reads the same keys as Generic and adds no fields of its
     * own.
     */
    data class PriceChange(
        override val ui: PushMessageUI,
        override val actionUrl: String?,
        override val adId: String?,
        override val referenceId: String,
        override val trackingId: String,
        override val timestamp: Long = System.currentTimeMillis()
    ) : PushMessage {

        override fun toDatabaseMap(): Map<String, Any> =
            createBaseDatabaseMap(this)
                .filterValues { it != null }
                .mapValues { it.value!! }

        companion object {
            fun fromDatabaseMap(data: Map<*, *>): Either<Throwable, PriceChange> =
                either {
                    PriceChange(
                        referenceId = (data["referenceId"] ?: raise(Throwable("referenceId is null"))) as String,
                        trackingId = (data["trackingId"] ?: raise(Throwable("trackingId is null"))) as String,
                        ui = PushMessageUI(
                            title = (data["title"] ?: raise(Throwable("title is null"))) as String,
                            body = data["body"] as String?,
                            caption = data["caption"] as String?,
                            footer = data["footer"] as String?,
                            imageLabel = data["imageLabel"] as String?,
                            strikethroughImageLabel = data["strikethroughImageLabel"] as String?,
                            richBody = data["richBody"] as String?,
                            imageUrl = data["imageUrl"] as String?
                        ),
                        actionUrl = data["actionUrl"] as String?,
                        adId = data["adId"] as String?
                    )
                }
        }
    }

    /**
     * Message tied to a saved search; unlike conversationId, savedSearchId is required.
     */
    data class SavedSearch(
        override val ui: PushMessageUI,
        override val actionUrl: String?,
        override val adId: String?,
        override val referenceId: String,
        override val trackingId: String,
        override val timestamp: Long = System.currentTimeMillis(),
        val savedSearchId: String
    ) : PushMessage {

        /**
         * savedSearchId is non-null, so this entry survives the null filter and is always present
         * in the stored map.
         */
        override fun toDatabaseMap(): Map<String, Any> =
            (createBaseDatabaseMap(this) + mapOf("savedSearchId" to savedSearchId))
                .filterValues { it != null }
                .mapValues { it.value!! }

        companion object {
            /**
             * Adds savedSearchId to the required keys, so a stored map without it gives a Left
             * rather than a SavedSearch.
             */
            fun fromDatabaseMap(data: Map<*, *>): Either<Throwable, SavedSearch> =
                either {
                    SavedSearch(
                        referenceId = (data["referenceId"] ?: raise(Throwable("referenceId is null"))) as String,
                        trackingId = (data["trackingId"] ?: raise(Throwable("trackingId is null"))) as String,
                        ui = PushMessageUI(
                            title = (data["title"] ?: raise(Throwable("title is null"))) as String,
                            body = data["body"] as String?,
                            caption = data["caption"] as String?,
                            footer = data["footer"] as String?,
                            imageLabel = data["imageLabel"] as String?,
                            strikethroughImageLabel = data["strikethroughImageLabel"] as String?,
                            richBody = data["richBody"] as String?,
                            imageUrl = data["imageUrl"] as String?
                        ),
                        actionUrl = data["actionUrl"] as String?,
                        adId = data["adId"] as String?,
                        savedSearchId = (data["savedSearchId"] ?: raise(Throwable("savedSearchId is null"))) as String
                    )
                }
        }
    }
}

/**
 * Reads the string payload of the remote message and builds the kind named by "type". A missing
 * type, title, referenceId or trackingId, or a missing savedSearchId for SAVED_SEARCH, ends the
 * either block with a Left whose message names the key. Optional keys become null, and no
 * timestamp is read, so the message is stamped with the moment it is parsed.
 */
fun RemoteMessage.mapToPushMessage(): Either<Throwable, PushMessage> = either {
    // Unrecognised type strings fall to the else branch as null, which the trailing elvis turns
    // into a Left quoting the type, for example "Push message is null. Type(OFFER)".
    when (data["type"] ?: raise(Throwable("type is null"))) {
        "INBOX" -> {
            // Inbox messages take their image from "profileImageUrl", while toDatabaseMap stores
            // it under "imageUrl"; the other kinds read "imageUrl" directly.
            PushMessage.Inbox(
                ui = PushMessageUI(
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
                ui = PushMessageUI(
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
            // Both spellings of the type produce the same PriceChange, matching the mapping in
            // getNotificationType.
            PushMessage.PriceChange(
                ui = PushMessageUI(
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
                ui = PushMessageUI(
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
 * Returns null when the payload has no "userId" entry.
 */
fun RemoteMessage.getUserId(): String? {
    return this.data["userId"]
}

/**
 * Maps the same type strings as mapToPushMessage to a NotificationType, with any other string
 * giving UNKNOWN. A missing "type" entry is not turned into UNKNOWN: the non-null cast below
 * throws.
 */
fun RemoteMessage.getNotificationType(): NotificationType {
    val type = data["type"] as String
    return when (type) {
        "INBOX" -> NotificationType.FINNBOX
        "SAVED_SEARCH" -> NotificationType.SAVEDSEARCH
        "GENERIC" -> NotificationType.GENERIC
        "PRICE_CHANGE", "PRICE_CHANGED" -> NotificationType.PRICECHANGED
        else -> NotificationType.UNKNOWN
    }
}
