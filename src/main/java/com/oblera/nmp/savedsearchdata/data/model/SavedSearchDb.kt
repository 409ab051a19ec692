/*
 * Room entity that stores one saved search as a row of the saved_searches table, keyed by id.
 */
package com.oblera.nmp.savedsearchdata.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unlike the JSON model, created is non-null here.
 */
@Entity(tableName = "saved_searches")
data class SavedSearchDb(
    @PrimaryKey
    val id: Long, // Can't be null
    val title: String,
    val searchKey: String,
    val notifications: List<String>,
    val params: Map<String, List<String>>,
    val vertical: String?,
    val verticalDescription: String?,
    val created: Long
)
