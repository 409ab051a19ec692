/*
 * Sends Pulse tracking data to a PulseTrackerProvider, either as a ready JsonObject or as any
 * object converted through Gson. trackAny converts and sanitizes on the IO dispatcher, then calls
 * the provider on the Main dispatcher. When a value does not convert to an object, the companion
 * helpers fall back to an empty JsonObject. The same helpers back a Map extension that checks an
 * event's @type.
 */
package no.fenrivex.android.track

import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.track.pulse.PulseJsonSanitizer
import no.fenrivex.android.track.pulse.event.PulseEvent
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.GsonBuilder

class PulseTrackerHelper(internal val pulseTrackerProvider: PulseTrackerProvider, private val pulseLoginTracker: PulseLoginTracker) {
    @Deprecated("Prefer tracking PulseEvent", ReplaceWith("track(pulseEvent)"))
    fun track(jsonObject: JsonObject) {
        pulseTrackerProvider.track(jsonObject)
    }

    fun track(pulseEvent: PulseEvent) {
        pulseTrackerProvider.track(pulseEvent.jsonObject)
    }

    fun trackAny(pulseObject: Any?) {
        // Each call launches a coroutine in a new scope, so the method returns at once and
        // tracking happens later, with nothing waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            val jsonElement = createJsonObjectFromAny(pulseObject)
            val sanitizedObject = PulseJsonSanitizer.sanitize(jsonElement)
            withContext(Dispatchers.Main) {
                pulseTrackerProvider.track(sanitizedObject)
            }
        }
    }


    companion object {
        fun createJsonObjectFromAny(pulseObject: Any?): JsonObject {
            return try {
                // asJsonObject throws when the tree is not an object, such as for a string, a
                // list, or null (which becomes JsonNull); each of these ends in an empty object.
                createJsonElementFromAny(pulseObject).asJsonObject
            } catch (e: Exception) {
                NmpLog.e(this, "Failed to add Map as JsonObject: ${e.message}")
                JsonObject()
            }
        }

        fun createJsonElementFromAny(pulseObject: Any?): JsonElement {
            // Builds a new default Gson on every call, which leaves out null fields.
            val gson: Gson = GsonBuilder()
                .create()

            return gson.toJsonTree(pulseObject)
        }

        fun Map<String, Any?>.isPulseEventOfType(type: String): Boolean {
            val jsonObject = createJsonObjectFromAny(this)
            return jsonObject.isPulseEventOfType(type)
        }

        /**
         * checks if json object (Pulse event) is of type
         * @param type event type expected
         */
        private fun JsonObject.isPulseEventOfType(type: String): Boolean {
            val typeName = getAsJsonPrimitive("@type")
            // Only the stored value is lowercased, so type must be given in lowercase: @type
            // "View" matches "view" but not "View", and a missing @type gives false.
            return typeName?.asString?.lowercase() == type
        }
    }


}
