/*
 * Joins a location and local area name with a comma, unless the location already ends with that
 * area name.
 */
package com.oblera.nmp.realestate.search.ui.cell

fun formatLocation(location: String?, localAreaName: String?): String {
    return if (localAreaName != null && location != null && location.endsWith(localAreaName)) {
        location
    } else {
        listOfNotNull(location, localAreaName).filter {
            it.isNotBlank()
        }.joinToString(
            separator = ", "
        )
    }
}
