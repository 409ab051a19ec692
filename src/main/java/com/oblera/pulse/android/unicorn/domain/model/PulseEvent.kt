package com.oblera.pulse.android.unicorn.domain.model

import org.json.JSONObject

/**
 * One event the tracker sent, as the inspector shows it.
 */
data class PulseEvent(
    val json: JSONObject,
    val eventStatus: EventStatus,
    val timestamp: Long,
) {
    /** The event's "@type", e.g. "View"; empty when it has none. */
    val eventType: String
        get() = json.optString("@type")
}
