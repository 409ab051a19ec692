package com.oblera.pulse.android.unicorn.network.model.converter

import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Splits a sent batch into its events. A body that is one object counts as one event; an
 * unreadable body gives no events.
 */
class PulseEventResponseConverter : ResponseConverter<PulseEventResponse, List<PulseEvent>> {
    override fun convert(response: PulseEventResponse): List<PulseEvent> {
        val status = if (response.sent) EventStatus.SENT else EventStatus.FAILED
        val body = response.body.trim()
        return runCatching {
            if (body.startsWith("[")) {
                val array = JSONArray(body)
                (0 until array.length()).mapNotNull { array.optJSONObject(it) }
            } else {
                listOf(JSONObject(body))
            }
        }.getOrDefault(emptyList()).map { PulseEvent(it, status, response.timestamp) }
    }
}
