/*
 * Holds one saved search in its JSON form, with each property bound by a Jackson annotation to the
 * key it names. Timestamps are nullable Longs, and search parameters map each name to a list of
 * values.
 */
package com.oblera.nmp.savedsearchdata.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The property inputNotifications reads the JSON key "notifications". The fields type, searchKey
 * and description have non-null types.
 */
data class SavedSearchApi(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("type") val type: SearchType,
    @JsonProperty("userKey") val userKey: String?,
    @JsonProperty("searchKey") val searchKey: String,
    @JsonProperty("description") val description: String,
    @JsonProperty("changed") val changed: Long? = null,
    @JsonProperty("created") val created: Long? = null,
    @JsonProperty("deleted") val deleted: Boolean = false,
    @JsonProperty("notifications") val inputNotifications: List<Notification>,
    @JsonProperty("parameters") val parameters: Map<String, List<String>> = emptyMap(),
    @JsonProperty("searchKeyDescription") val searchKeyDescription: String?,
    @JsonProperty("vertical") val vertical: String?,
    @JsonProperty("verticalDescription") val verticalDescription: String?
)
