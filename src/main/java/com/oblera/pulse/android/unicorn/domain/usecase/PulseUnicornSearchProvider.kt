/*
 * Takes a search phrase and a list of events and returns events.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

interface PulseUnicornSearchProvider {
    fun search(searchPhrase: String, events: List<PulseEvent>): List<PulseEvent>
}
