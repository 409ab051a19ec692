/*
 * Turns a saved search's string lists and parameter maps into JSON text for the database, and back
 * again. It uses the shared Jackson mapper from JsonUtils.
 */
package com.oblera.nmp.savedsearchdata.db

import androidx.room.TypeConverter
import com.fasterxml.jackson.core.type.TypeReference
import no.fenrivex.json.JsonUtils

/**
 * Stores a saved search's notification names and parameters as JSON text.
 */
class SavedSearchConverters {
    /**
     * A list holding a and b is stored as the JSON array text ["a","b"].
     */
    @TypeConverter
    fun fromStringList(value: List<String>): String = JsonUtils.getObjectMapper().writeValueAsString(value)

    /**
     * The anonymous TypeReference keeps the element type after erasure. Text that is not valid
     * JSON makes readValue throw.
     */
    @TypeConverter
    fun toStringList(value: String): List<String> =
        JsonUtils.getObjectMapper().readValue(value, object : TypeReference<List<String>>() {})

    @TypeConverter
    fun fromParams(value: Map<String, List<String>>): String = JsonUtils.getObjectMapper().writeValueAsString(value)

    /**
     * Reads a JSON object of string arrays back into a map from each key to its list of values.
     */
    @TypeConverter
    fun toParams(value: String): Map<String, List<String>> =
        JsonUtils.getObjectMapper().readValue(value, object : TypeReference<Map<String, List<String>>>() {})
}
