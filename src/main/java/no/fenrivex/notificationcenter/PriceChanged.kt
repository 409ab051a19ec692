/*
 * Builds a price-change notification payload from either an FCM message or a stored map, and
 * writes it back out with toMap. The keys toMap writes are the ones the map constructor reads, so
 * a payload survives a round trip. The FCM constructor reads different keys (alertDescription,
 * imageurl, postalName).
 */
package no.fenrivex.notificationcenter

import no.fenrivex.android.notifications.fcm.FCMResult
import no.fenrivex.android.notifications.push.notificationtypes.Payload
import no.fenrivex.android.notifications.push.notificationtypes.getLong
import no.fenrivex.android.notifications.push.notificationtypes.getString

class PriceChanged(
    id: String,
    timestamp: Long,
    val title: String,
    val body: String,
    val price: String,
    val oldPrice: String,
    val ecUrl: String,
    val alertDescription: String,
    private val published: String,
    val imageurl: String?,
    val place: String,
    val vertical: String = "bap",
    val adobeParams: String
) : Payload(id, timestamp) {

    /**
     * The FCM timestamp is read as a string of seconds and scaled to milliseconds, so "1700000000"
     * becomes 1700000000000. A missing or non-numeric value falls back to the current clock time.
     */
    constructor(fcmResult: FCMResult) : this(
        id = fcmResult.get("id"),
        timestamp = fcmResult.get<String?>("timestamp")?.toLongOrNull()?.times(1000)
            ?: System.currentTimeMillis(),
        title = fcmResult.get("title"),
        body = fcmResult.get("body"),
        price = fcmResult.get("price"),
        oldPrice = fcmResult.get("oldPrice"),
        ecUrl = fcmResult.get("ecUrl"),
        alertDescription = fcmResult.get("alertDescription"),
        published = fcmResult.get("published"),
        imageurl = fcmResult.get("imageurl"),
        place = fcmResult.get("postalName"),
        vertical = fcmResult.get("vertical"),
        adobeParams = fcmResult.get("adobeParams")
    )

    /**
     * Both secondary constructors pass vertical explicitly, so the "bap" default applies only to
     * direct calls of the primary constructor.
     */
    constructor(map: Map<Any, Any>) : this(
        map.getString("id"),
        map.getLong("timestamp"),
        map.getString("title"),
        map.getString("body"),
        map.getString("price"),
        map.getString("oldPrice"),
        map.getString("ecUrl"),
        map.getString("alert-description"),
        map.getString("published"),
        map.getString("image-url"),
        map.getString("postal-name"),
        vertical = map.getString("vertical"),
        adobeParams = map.getString("adobeParams"),
    )

    override fun toMap(): Map<String, Any> {
        val map = HashMap<String, Any>()

        map["id"] = id
        map["timestamp"] = timestamp
        map["title"] = title
        map["alert-description"] = alertDescription
        map["published"] = published
        map["price"] = price
        map["oldPrice"] = oldPrice
        map["ecUrl"] = ecUrl
        map["body"] = body
        // A null image URL is stored as an empty string because the map's values are non-nullable
        // Any.
        map["image-url"] = imageurl ?: ""
        map["vertical"] = vertical
        map["postal-name"] = place
        map["adobeParams"] = adobeParams

        return map
    }
}
