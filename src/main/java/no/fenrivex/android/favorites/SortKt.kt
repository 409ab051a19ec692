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
    // For every sort except CREATED, an item that was never updated is ranked by its created date.
    return when (sort) {
        SortBy.CREATED -> created
        else -> lastUpdated ?: created
    }
}

/**
 * LOCATION needs a current position, so here the list is returned as is, including entries that
 * are not items.
 */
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
    // Newest first; entries that are not FavoriteItemViewModel are dropped.
    return filterIsInstance<FavoriteItemViewModel>().sortedByDescending {
        it.getDateSortParam(sort)
    }
}

fun List<FavoriteViewModel>.sortByLocation(
    context: Context,
    currentLocation: Location
): List<FavoriteViewModel> {
    // Labels are set as a side effect of comparing, so an item in a one-element list is never
    // compared and gets no label. An item without latLon keeps its old label and sorts last at
    // Float.MAX_VALUE.
    return filterIsInstance<FavoriteItemViewModel>().sortedWith { firstFavorite, secondFavorite ->
        val first = firstFavorite.latLon?.let { latLon ->
            Location("favorites").apply {
                latitude = latLon.lat
                longitude = latLon.lon
            }
        }
        var firstDistance = Float.MAX_VALUE
        first?.let {
            firstDistance = currentLocation.distanceTo(first)
            firstFavorite.sortLabel =
                NumberUtils.getDistanceShortString(context, firstDistance)
        }

        var secondDistance = Float.MAX_VALUE
        val second = secondFavorite.latLon?.let { latLon ->
            Location("favorites").apply {
                latitude = latLon.lat
                longitude = latLon.lon
            }
        }
        second?.let {
            secondDistance = currentLocation.distanceTo(second)
            secondFavorite.sortLabel =
                NumberUtils.getDistanceShortString(context, secondDistance)
        }

        // Two items without coordinates compare equal and keep their order because the sort is
        // stable.
        firstDistance.compareTo(secondDistance)
    }
}

fun List<FavoriteViewModel>.sortByStatus(): List<FavoriteViewModel> {
    return filterIsInstance<FavoriteItemViewModel>().sortedBy {
        it.status
    }
}
