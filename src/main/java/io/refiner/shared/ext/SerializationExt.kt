/*
 * Converts arbitrary Kotlin values into kotlinx.serialization JSON trees. Arrays, iterables and
 * maps recurse through toJsonElement, which keeps primitives and maps anything unrecognised to
 * JsonNull. toJsonString encodes the resulting tree.
 */
package io.refiner.shared.ext

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun Array<*>.toJsonArray(): JsonArray {
    return JsonArray(map { it.toJsonElement() })
}

fun Iterable<*>.toJsonArray(): JsonArray {
    return JsonArray(map { it.toJsonElement() })
}

fun Map<*, *>.toJsonObject(): JsonObject {
    // Keys become strings via toString, so keys 1 and "1" collide, and associate keeps the later
    // entry.
    val content = entries.associate { it.key.toString() to it.value.toJsonElement() }
    return JsonObject(content)
}

/**
 * Null, a Set, a Char or any other object not matched below becomes JsonNull.
 */
fun Any?.toJsonElement(): JsonElement {
    return when (this) {
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Array<*> -> this.toJsonArray()
        is List<*> -> this.toJsonArray()
        is Map<*, *> -> this.toJsonObject()
        is JsonElement -> this

        else -> JsonNull
    }
}


/**
 * Returns null only for a null receiver; a value that maps to JsonNull encodes as the text null.
 */
fun Any?.toJsonString(): String? {
    return this?.let {
        Json.encodeToString(JsonElement.serializer(), this.toJsonElement())
    }
}

/**
 * Keys present in both objects take the update's value, so {a:1,b:2} merged with {b:3} gives
 * {a:1,b:3}.
 */
fun JsonObject.addUpdateJsoObject(updateJsonObject: JsonObject): JsonObject {
    val mutableMap = this.toMutableMap()
    updateJsonObject.forEach { key, value ->
        mutableMap[key] = value
    }
    return JsonObject(mutableMap)
}
