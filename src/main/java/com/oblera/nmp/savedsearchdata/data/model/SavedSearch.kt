/*
 * Models a saved search as either New, which has no server id, or Existing, and converts between
 * it, the API DTO SavedSearchApi and the database row SavedSearchDb. The copy methods on the
 * interface let callers change the description, notifications or params without knowing which
 * variant they hold. Both variants go out to the API through toApiItem, and API lists come back as
 * Existing. Existing is written to the database with toSavedSearchDb and read back with
 * SavedSearchDb.toSavedSearch, where notifications are stored as their value strings and parsed
 * again on the way back.
 */
package com.oblera.nmp.savedsearchdata.data.model

import com.fasterxml.jackson.annotation.JsonProperty

sealed interface SavedSearch {
    val searchKey: String
    val description: String
    val inputNotifications: List<Notification>
    val params: Map<String, List<String>>
    fun copyDescription(description: String): SavedSearch
    fun copyNotifications(notifications: List<Notification>): SavedSearch
    fun copyParams(params: Map<String, List<String>>): SavedSearch

    /**
     * A New search sends null for the id, changed, created and the trailing three fields, with
     * deleted set to false; the type is always ALERT.
     */
    data class New(
        @field:JsonProperty("searchKey") override val searchKey: String,
        @field:JsonProperty("description") override val description: String,
        @field:JsonProperty("notifications") override val inputNotifications: List<Notification>,
        @field:JsonProperty("params") override val params: Map<String, List<String>>
    ) : SavedSearch {
        /**
         * Each copy override returns a fresh instance made with the data class copy, leaving the
         * original unchanged.
         */
        override fun copyDescription(description: String) =
            copy(description = description)

        override fun copyParams(params: Map<String, List<String>>) =
            copy(params = params)

        override fun copyNotifications(notifications: List<Notification>) =
            copy(inputNotifications = notifications)

        fun toApiItem(): SavedSearchApi = SavedSearchApi(
            null,
            SearchType.ALERT,
            null,
            searchKey,
            description,
            null,
            null,
            false,
            inputNotifications,
            params,
            null,
            null,
            null
        )
    }

    data class Existing(
        @field:JsonProperty("id") val id: Long,
        @field:JsonProperty("searchKey") override val searchKey: String,
        @field:JsonProperty("description") override val description: String,
        @field:JsonProperty("changed") val changed: Long? = null,
        @field:JsonProperty("created") val created: Long? = null,
        @field:JsonProperty("deleted") val deleted: Boolean = false,
        @field:JsonProperty("notifications") override val inputNotifications: List<Notification>,
        @field:JsonProperty("params") override val params: Map<String, List<String>>,
        @field:JsonProperty("vertical") val vertical: Vertical?,
        @field:JsonProperty("verticalDescription") val verticalDescription: String?
    ) : SavedSearch {
        /**
         * Description is stored as title, and created becomes 0 when null; changed and deleted are
         * not stored, so a search read back from the row has changed null and deleted false.
         */
        fun toSavedSearchDb(): SavedSearchDb {
            return SavedSearchDb(
                id = id,
                title = description,
                searchKey = searchKey,
                notifications = inputNotifications.map { it.value },
                params = params,
                vertical = vertical?.value,
                verticalDescription = verticalDescription,
                created = created ?: 0
            )
        }

        /**
         * An id of 0 is sent as null. For example, Existing(id = 0, ...) produces a DTO whose id
         * matches that of a New search.
         */
        fun toApiItem(): SavedSearchApi {
            return SavedSearchApi(
                if (id == 0L) null else id,
                SearchType.ALERT,
                null,
                searchKey,
                description,
                changed,
                created,
                deleted,
                inputNotifications,
                params,
                null,
                null,
                null
            )
        }

        override fun copyDescription(description: String) =
            copy(description = description)

        override fun copyParams(params: Map<String, List<String>>) =
            copy(params = params)

        override fun copyNotifications(notifications: List<Notification>) =
            copy(inputNotifications = notifications)
    }
}

// Entries without a server id are skipped
fun List<SavedSearchApi>.toSavedSearch(): List<SavedSearch.Existing> =
    mapNotNull {
        // When dto.id is null, the let returns null and mapNotNull drops the entry; the DTO's
        // parameters field becomes params.
        it.let { dto ->
            dto.id?.let { serverId ->
                SavedSearch.Existing(
                    serverId,
                    dto.searchKey,
                    dto.description,
                    dto.changed,
                    dto.created,
                    dto.deleted,
                    dto.inputNotifications,
                    dto.parameters,
                    Vertical.map(dto.vertical),
                    dto.verticalDescription
                )
            }
        }
    }

fun SavedSearchDb.toSavedSearch(): SavedSearch.Existing {
    val id = this.id
    val searchKey = this.searchKey
    val description = this.title
    val created = this.created
    // The row has no deleted flag, so a search loaded from the database is always reported as not
    // deleted.
    val deleted = false

    // Unknown notification names are dropped
    val notifications = this.notifications.mapNotNull { Notification.fromString(it) }

    val params = this.params

    // The stored vertical value goes through Vertical.map, just as the API path does.
    val vertical = Vertical.map(this.vertical)
    val verticalDescription = this.verticalDescription

    return SavedSearch.Existing(
        id = id,
        searchKey = searchKey,
        description = description,
        changed = null,
        created = created,
        deleted = deleted,
        inputNotifications = notifications,
        params = params,
        vertical = vertical,
        verticalDescription = verticalDescription
    )
}
