/*
 * Sorts favorites by a chosen SortBy and passes the result to a callback, along with the sort
 * actually applied and, for location sorting, the device position. Location sorting waits for
 * LocationProvider and may answer later. Other sorts answer at once through the list extension
 * functions. Both paths set or clear each item's sortLabel in place, so the labels match the order
 * returned.
 */
package no.fenrivex.android.favorites

import android.content.Context
import android.location.Location

import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.LatLon
import no.fenrivex.android.util.LocationProvider

class Sort(private val context: Context, private val locationProvider: LocationProvider) {
    fun sort(
        items: List<FavoriteViewModel>,
        currentSort: SortBy,
        previousSort: SortBy,
        callback: (items: List<FavoriteViewModel>, actualSort: SortBy, latLon: LatLon?) -> Unit
    ) {
        var finalSort: SortBy = currentSort
        if (currentSort == SortBy.LOCATION) {
            // If no position is available, the previous sort is applied instead. The callback then
            // reports that sort as actualSort, with a null LatLon, so the caller can show what was
            // really used.
            locationProvider.getLocation { location ->
                val result = if (location != null) {
                    finalSort = currentSort
                    handleLocationSort(items, location.latitude, location.longitude, context)
                } else {
                    finalSort = previousSort
                    handleSort(items, previousSort)
                }
                val currentLatLon = if (null != location) LatLon(
                    lat = location.latitude,
                    lon = location.longitude
                ) else null
                callback(result, finalSort, currentLatLon)
            }
        } else {
            // Plain sorting
            callback(handleSort(items, currentSort), currentSort, null)
        }
    }

    private fun handleLocationSort(
        items: List<FavoriteViewModel>,
        lat: Double,
        lon: Double,
        context: Context
    ): List<FavoriteViewModel> {
        val currentLoc = Location("favorites").apply {
            latitude = lat
            longitude = lon
        }
        // Clears old labels first, because sortByLocation only labels items that have coordinates.
        // Without this, an item lacking latLon would keep a stale last-updated label.
        items.forEach { resetLastUpdatedSortLabel(it) }
        return items.sortByLocation(context, currentLoc)
    }

    private fun handleSort(
        items: List<FavoriteViewModel>,
        currentSort: SortBy
    ): List<FavoriteViewModel> {
        // Only LAST_UPDATED shows a label. Every other sort clears the labels an earlier run left,
        // because labels are stored on the items themselves.
        return items.sortBy(currentSort).map { item ->
            when (currentSort) {
                SortBy.LAST_UPDATED -> item.setLastUpdatedSortLabel(context)
                else -> resetLastUpdatedSortLabel(item)
            }
        }
    }

    private fun resetLastUpdatedSortLabel(item: FavoriteViewModel): FavoriteViewModel {
        if (item is FavoriteItemViewModel) {
            item.sortLabel = null
        }
        return item
    }
}
