package no.fenrivex.androidprivacy.consent

import com.google.gson.JsonObject

/**
 * A part of a tracking event that writes itself as JSON.
 */
interface SchemaObject {
    fun buildJson(): JsonObject
}
