/*
 * Holds one saved-search hit notification and converts it between a push message result, a stored
 * key-value map and back again. The map constructor and toMap use the same hyphenated keys, so a
 * map written by toMap can be read back by the map constructor. The push constructor reads its
 * own, different key set.
 */
package com.oblera.nmp.savedsearches

import no.fenrivex.android.notifications.fcm.FCMResult
import no.fenrivex.android.notifications.push.notificationtypes.Payload
import no.fenrivex.android.notifications.push.notificationtypes.getLong
import no.fenrivex.android.notifications.push.notificationtypes.getString

class SearchHit(
    id: String,
    val searchName: String,
    val vertical: String,
    val title: String,
    val body: String,
    val place: String,
    val imageUrl: String,
    val price: String,
    val ecUrl: String,
    timestamp: Long,
) : Payload(id, timestamp) {
    /**
     * Push keys differ from the stored ones (alertDescription, postalName, imageurl), and the
     * timestamp comes from the push result itself rather than from a named field.
     */
    constructor(fcmResult: FCMResult) : this(
        id = fcmResult.get("id"),
        searchName = fcmResult.get("alertDescription"),
        vertical = fcmResult.get("vertical"),
        title = fcmResult.get("title"),
        body = fcmResult.get("body"),
        place = fcmResult.get("postalName"),
        imageUrl = fcmResult.get("imageurl"),
        price = fcmResult.get("price"),
        ecUrl = fcmResult.get("ecUrl"),
        timestamp = fcmResult.getTimestamp(),
    )

    constructor(map: Map<Any, Any>) : this(
        id = map.getString("id"),
        searchName = map.getString("alert-description"),
        vertical = map.getString("vertical"),
        title = map.getString("title"),
        body = map.getString("body"),
        place = map.getString("postal-name"),
        imageUrl = map.getString("image-url"),
        price = map.getString("price"),
        ecUrl = map.getString("ecUrl"),
        timestamp = map.getLong("timestamp")
    )

    /**
     * Keys here must stay identical to those read by the map constructor, or a stored hit cannot
     * be rebuilt.
     */
    override fun toMap(): Map<String, Any> = mapOf(
        "id" to id,
        "alert-description" to searchName,
        "vertical" to vertical,
        "title" to title,
        "body" to body,
        "postal-name" to place,
        "image-url" to imageUrl,
        "price" to price,
        "ecUrl" to ecUrl,
        "timestamp" to timestamp,
    )
}
