/*
 * Renames plain "id" and "type" keys to "@id" and "@type" throughout a Gson object tree, changing
 * it in place. sanitize rewrites the given object first and then recurses into nested objects and
 * into objects held directly in arrays; it returns the same instance it was given.
 */
package no.fenrivex.android.track.pulse

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONArray

object PulseJsonSanitizer {

    fun sanitize(jsonObject: JsonObject): JsonObject {
        replaceKey(jsonObject, "id", "@id")
        replaceKey(jsonObject, "type", "@type")

        // Arrays nested directly inside arrays are not descended into; only object items of an
        // array are sanitized.
        for (entry in jsonObject.entrySet()) {
            when (val element = entry.value) {
                is JsonArray -> {
                    element.forEach { arrayItem ->
                        if (arrayItem is JsonObject) {
                            sanitize(arrayItem)
                        }
                    }
                }
                is JsonObject -> {
                    sanitize(element)
                }
            }
        }
        return jsonObject
    }

    private fun replaceKey(jsonObject: JsonObject, target: String, replacement: String) {
        // The key moves only when the "@" form is absent, so {"id":1} becomes {"@id":1}, while
        // {"id":1,"@id":2} is left unchanged with both keys.
        if (jsonObject.has(target) && !jsonObject.has(replacement)) {
            jsonObject.add(replacement, jsonObject.remove(target))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> JSONArray.iterator(): Iterator<T> {
        return (0 until length()).asSequence().map { get(it) as T }.iterator()
    }
}
