package no.fenrivex.android.favorites

import androidx.annotation.StringRes

/**
 * The orders a favorites list can be sorted in.
 */
enum class SortBy(@StringRes val stringResource: Int) {
    CREATED(R.string.favorites_sort_created),
    LAST_UPDATED(R.string.favorites_sort_updated),
    STATUS(R.string.favorites_sort_status),
    LOCATION(R.string.favorites_sort_location),
}
