package com.oblera.nmp.savedsearchdata.data.model

// Entries without a server id are skipped
fun List<SavedSearchApi>.toSavedSearch(): List<SavedSearch.Existing> =
    mapNotNull {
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

/**
 * Builds an Existing from a stored row. The row's title becomes the description.
 */
fun SavedSearchDb.toSavedSearch(): SavedSearch.Existing {
    val id = this.id
    val searchKey = this.searchKey
    val description = this.title
    val created = this.created
    // The table has no deleted column, so loaded rows are never marked deleted.
    val deleted = false

    // Unknown notification names are dropped
    val notifications = this.notifications.mapNotNull { Notification.fromString(it) }

    val params = this.params

    val vertical = Vertical.map(this.vertical)
    val verticalDescription = this.verticalDescription

    // changed is not stored, so it is always null after a round trip through the database.
    return SavedSearch.Existing(
        id = id,
        searchKey = searchKey,
        description = description,
        changed = null,
        created = created,
        deleted = deleted,
        inputNotifications = notifications,
        parameters = params,
        vertical = vertical,
        verticalDescription = verticalDescription
    )
}
