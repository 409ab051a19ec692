/*
 * Keeps the events whose JSON text or event type contains the search phrase, matching
 * case-sensitively. An empty or whitespace-only phrase returns the input unchanged.
 */
package com.oblera.pulse.unicorn.android.storage

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider

class PulseUnicornSearchService : PulseUnicornSearchProvider {
    override fun search(searchPhrase: String, events: List<PulseEvent>): List<PulseEvent> =
        if (searchPhrase.isNotEmpty() && searchPhrase.isNotBlank()) {
            events
                .filter { it.json.toString().contains(searchPhrase, ignoreCase = false) || it.eventType.contains(searchPhrase, ignoreCase = false) }
        } else {
            events
        }

}
