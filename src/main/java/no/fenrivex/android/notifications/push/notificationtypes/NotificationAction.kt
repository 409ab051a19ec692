/*
 * Holds the fields of an action notification and converts between that object and key-value form.
 * It can be built from an FCM result or from a map, and toMap writes the same keys that the map
 * constructor reads back.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import no.fenrivex.android.notifications.fcm.FCMResult

/**
 * The id is checked by Payload, so every constructor throws IllegalArgumentException when the id
 * is empty.
 */
class NotificationAction(
    id: String,
    val adId: String,
    val title: String,
    val body: String,
    val imageUrl: String,
    val actionUrl: String,
    val ecUrl: String,
    val adobeParams: String,
) : Payload(
        id,
        System.currentTimeMillis(),
    ) {
    constructor(fcmResult: FCMResult) : this(
        fcmResult.get<String>("id"),
        fcmResult.get<String>("adid"),
        fcmResult.get<String>("title"),
        fcmResult.get<String>("body"),
        fcmResult.get<String>("imageUrl"),
        fcmResult.get<String>("actionUrl"),
        fcmResult.get<String>("ecUrl"),
        fcmResult.get<String>("adobeParams"),
    )

    constructor(map: Map<Any, Any>) : this(
        map.getString("id"),
        map.getString("adid"),
        map.getString("title"),
        map.getString("body"),
        map.getString("imageUrl"),
        map.getString("actionUrl"),
        map.getString("ecUrl"),
        map.getString("adobeParams"),
    )

    /**
     * The timestamp is not written, so an instance rebuilt from this map gets a fresh
     * System.currentTimeMillis() value instead of the original one.
     */
    override fun toMap(): Map<String, Any> =
        mapOf(
            "id" to id,
            "adid" to adId,
            "title" to title,
            "body" to body,
            "imageUrl" to imageUrl,
            "actionUrl" to actionUrl,
            "ecUrl" to ecUrl,
            "adobeParams" to adobeParams,
        )
}
