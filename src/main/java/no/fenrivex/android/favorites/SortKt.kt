/*
 * Extension functions that map SortBy values to query strings and order favorite lists by date,
 * status or distance, setting display labels on the items as they go. Date, status and location
 * sorting keep only FavoriteItemViewModel entries, so other FavoriteViewModel kinds are dropped
 * from the result. In sortBy, LOCATION returns the list unchanged, because distance needs a
 * position and goes through sortByLocation instead.
 */
package no.fenrivex.android.favorites

import android.content.Context
import android.location.Location

import java.util.Date

import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.toLastUpdatedString
import no.fenrivex.formatting.NumberUtils

fun SortBy.getSortQuery(): String {
    return when (this) {
        SortBy.LOCATION -> "Distance"
        SortBy.CREATED -> "LastAdded"
        SortBy.LAST_UPDATED -> "LastUpdated"
        SortBy.STATUS -> "AdStatus"
    }
}

/**
 * Sorting
 */

fun FavoriteItemViewModel.getDateSortParam(sort: SortBy): Date {
    // For any sort except CREATED, an item never updated falls back to its created date, so it
    // ranks as if it were updated when it was added.
    return when (sort) {
        SortBy.CREATED -> created
        else -> lastUpdated ?: created
    }
}

fun List<FavoriteViewModel>.sortBy(sort: SortBy): List<FavoriteViewModel> {
    return when (sort) {
        SortBy.CREATED, SortBy.LAST_UPDATED -> sortByDate(sort)
        SortBy.STATUS -> sortByStatus()
        SortBy.LOCATION -> {
            this
        }
    }
}

fun FavoriteViewModel.setLastUpdatedSortLabel(context: Context): FavoriteViewModel = apply {
    if (this is FavoriteItemViewModel) {
        sortLabel = context.getString(
            R.string.favorites_sort_label_updated,
            toLastUpdatedString()
        )
    }
}

fun List<FavoriteViewModel>.sortByDate(sort: SortBy): List<FavoriteViewModel> {
    // Newest first. Entries that are not items are dropped before sorting.
    return filterIsInstance<FavoriteItemViewModel>().sortedByDescending {
        it.getDateSortParam(sort)
    }
}

fun List<FavoriteViewModel>.sortByLocation(
    context: Context,
    currentLocation: Location
): List<FavoriteViewModel> {
    // Every item with latLon gets its distance label, a sole one too. An item without latLon sorts
    // last at Float.MAX_VALUE; items without coordinates keep their order because the sort is stable.
    return filterIsInstance<FavoriteItemViewModel>().map { favorite ->
        val distance = favorite.latLon?.let { latLon ->
            currentLocation.distanceTo(
                Location("favorites").apply {
                    latitude = latLon.lat
                    longitude = latLon.lon
                }
            ).also { favorite.sortLabel = NumberUtils.getDistanceShortString(context, it) }
        }
        // Distances are in metres from Location.distanceTo, so an item 1 km away (1000f) sorts
        // before one 5 km away (5000f).
        favorite to (distance ?: Float.MAX_VALUE)
    }.sortedBy { it.second }.map { it.first }
}

fun List<FavoriteViewModel>.sortByStatus(): List<FavoriteViewModel> {
    return filterIsInstance<FavoriteItemViewModel>().sortedBy {
        it.status
    }
}
