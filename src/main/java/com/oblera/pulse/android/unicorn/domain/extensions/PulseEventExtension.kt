/*
 * Reads type labels from a PulseEvent's json through nested keys, and each accessor turns any
 * exception thrown during the lookups into an empty string.
 */
package com.oblera.pulse.android.unicorn.domain.extensions

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

fun PulseEvent.getTypeAndObjectType(): String {
    return try {
        // Joins the event's @type and its object's @type with " - ", so types A and B give "A -
        // B"; if either lookup throws, the result is "" and no partial text is returned.
        json.getString("@type") + " - " + json.getJSONObject("object").getString("@type")
    } catch (ex: Exception) {
        ""
    }
}

val PulseEvent.objectType: String
    get() = try {
        json.getJSONObject("object").getString("@type")
    } catch (ex: Exception) {
        ""
    }

val PulseEvent.trackerType: String
    get() = try {
        json.getJSONObject("tracker").getString("type")
    } catch (ex: Exception) {
        ""
    }
