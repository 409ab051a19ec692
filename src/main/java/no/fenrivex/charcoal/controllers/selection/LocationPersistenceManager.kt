/*
 * Keeps chosen location values as a JSON array string under one preference key, behind the
 * SEARCH_LOCATION_PERSISTENCE feature check. persistLocation appends a selection's location query
 * value, and getUpdatedSearchParams adds the stored list to outgoing parameters. removeLocation
 * drops stored values that appear whole inside a removed selection id, and clearLocations deletes
 * the key. A JSON parse failure is logged and leaves the stored array unchanged.
 */
package no.fenrivex.charcoal.controllers.selection

import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.Feature
import no.fenrivex.storage.UserPreferences
import org.json.JSONArray
import org.json.JSONException

class LocationPersistenceManager(private val userPreferences: UserPreferences) {
    private fun featureEnabled(): Boolean = Feature.SEARCH_LOCATION_PERSISTENCE.isSupported

    /**
     * The value is escaped so it matches literally, and the lookarounds reject neighbouring
     * letters or digits. A stored "12" therefore matches "location-12", bounded by '-' and the
     * string end.
     */
    private fun containsWholeValue(id: String, value: String): Boolean =
        Regex("(?<![\\p{L}\\p{N}])" + Regex.escape(value) + "(?![\\p{L}\\p{N}])").containsMatchIn(id)

    private companion object {
        const val PREFERENCE_KEY = "search-location"
        const val LOCATION_KEY = "location"
    }

    public fun getUpdatedSearchParams(params: Map<String, List<String>>): Map<String, List<String>> {
        if (featureEnabled()) {
            try {
                // With nothing stored, the block is skipped and params are returned as given.
                userPreferences.getPref(PREFERENCE_KEY)?.let { storedJsonArray ->
                    val removeJson = JSONArray(storedJsonArray)
                    val locations: MutableList<String> = mutableListOf()
                    // An empty stored array gives IntRange(0, -1), so no locations are read.
                    for (index in IntRange(0, removeJson.length() - 1)) {
                        removeJson.getString(index).let { locations.add(it) }
                    }

                    // Map plus replaces an existing "location" entry. For example, {"location":
                    // ["a"]} with stored ["b","c"] yields ["b","c"].
                    return params + (LOCATION_KEY to locations)
                }
            } catch (jsonException: JSONException) {
                NmpLog.e(this, "Failed to parse locations JSON: $jsonException")
            }
        }
        return params
    }

    public fun persistLocation(selection: FilterSelection) {
        // Only selections whose top-level id is "location" are stored. A missing "location" query
        // returns without writing.
        if (featureEnabled() && selection.topLevelId == LOCATION_KEY) {
            val locationToAdd = selection
                .queries
                .firstOrNull { it.key == LOCATION_KEY }
                ?.value ?: return
            try {
                val storedJsonArray = userPreferences.getPref(PREFERENCE_KEY) ?: "[]"
                val newJsonArray = JSONArray(storedJsonArray)
                // The value is appended without checking for it, so persisting the same location
                // twice stores it twice.
                newJsonArray.put(locationToAdd)
                userPreferences.setPref(PREFERENCE_KEY, newJsonArray.toString())
            } catch (jsonException: JSONException) {
                NmpLog.e(this, "Failed to parse JSON array when persisting location: $jsonException")
            }
        }
    }

    public fun removeLocation(selectionId: String) {
        // Runs without the feature check, for any id containing "location".
        if (selectionId.contains(LOCATION_KEY)) {
            val storedJsonArray = userPreferences.getPref(PREFERENCE_KEY) ?: return
            try {
                val storedArray = JSONArray(storedJsonArray)
                val updatedJsonArray = JSONArray()
                // Keep only the stored locations that are not part of the removed selection id
                for (index in IntRange(0, storedArray.length() - 1)) {
                    val storedLocation = storedArray.getString(index)
                    // The stored value must appear as a whole value, not as part of a longer one.
                    // With selectionId "location-12", a stored "1" is kept.
                    if (!containsWholeValue(selectionId, storedLocation)) {
                        updatedJsonArray.put(storedLocation)
                    }
                }
                // The whole filtered array is written back, even when nothing was removed.
                userPreferences.setPref(PREFERENCE_KEY, updatedJsonArray.toString())
            } catch (jsonException: JSONException) {
                NmpLog.e(this, "Failed to parse JSON array when clearing location: $jsonException")
            }
        }
    }

    public fun clearLocations() {
        // After this, getUpdatedSearchParams returns params unchanged until a location is
        // persisted again.
        userPreferences.deletePref(PREFERENCE_KEY)
    }
}
