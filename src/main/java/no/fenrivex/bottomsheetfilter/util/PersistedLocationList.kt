/*
 * Keeps a short history of picked places in user preferences as one JSON string. add reads the
 * stored list, moves the item to the front, trims it to maxSize and writes the whole list back.
 */
package no.fenrivex.bottomsheetfilter.util

import java.util.LinkedList
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchItem
import no.fenrivex.json.JsonUtils
import no.fenrivex.storage.UserPreferences

/**
 * The places last picked in the map filter, newest first and without repeats, kept as JSON in the
 * user preferences.
 */
class PersistedLocationList(
    private val userPreferences: UserPreferences,
    private val maxSize: Int = MAX_SIZE,
) {
    fun add(item: LocationSearchItem) {
        // Items equal to the new one are removed first, so picking a place again moves it to the
        // front instead of repeating it.
        val elements = LinkedList(getElements().filterNot { it == item })
        elements.addFirst(item)
        // The oldest entries drop off the end; with the default of 5, a sixth pick removes the
        // oldest place.
        while (elements.size > maxSize) elements.removeLast()
        userPreferences.setPref(PREF_KEY, JsonUtils.getObjectMapper().writeValueAsString(elements))
    }

    fun getElements(): List<LocationSearchItem> =
        userPreferences.getPref(PREF_KEY)?.let { json ->
            try {
                // Null entries in the stored JSON are dropped.
                JsonUtils.getObjectMapper().readValue(json, PersistedLocationListType())?.filterNotNull()
            } catch (e: Exception) {
                // Unreadable JSON counts as an empty history, which the next add overwrites.
                null
            }
        }.orEmpty()

    private companion object {
        const val PREF_KEY = "geo-filter-location-history"
        const val MAX_SIZE = 5
    }
}
