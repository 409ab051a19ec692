/*
 * Builds the date-grouped favorites list and formats the dates shown on it.
 */
package no.fenrivex.android.favorites.models

import java.util.Calendar
import java.util.Date
import no.fenrivex.android.favorites.SortBy
import no.fenrivex.android.favorites.getDateSortParam
import no.fenrivex.androidutils.ui.DateUtils

/**
 * Keeps only item models and groups them by the year and month of their sort date, in first-seen
 * order. Each group is preceded by a header built from its first item, and sorts that yield no
 * header add none.
 */
fun List<FavoriteViewModel>.addDateHeaders(sort: SortBy): List<FavoriteViewModel> =
    filterIsInstance<FavoriteItemViewModel>()
        .groupBy { item -> item.getDateSortParam(sort).getYearMonth() }.values
        .map { list ->
            listOfNotNull(list.first().toHeaderItem(sort))
                .plus(list)
        }
        .flatten()

private fun Date.getYearMonth(): String {
    val calendar = Calendar.getInstance()
    calendar.time = this
    val month = calendar.get(Calendar.MONTH)
    val year = calendar.get(Calendar.YEAR)

    // This string is only a grouping key. Calendar months are zero-based, so January gives month
    // 0.
    return "$year-$month"
}

private fun Date.toMonthAndYearString(): String =
    if (DateUtils.isThisYear(this)) DateUtils.toMonth(this)
    else DateUtils.toMonthAndYear(this)

fun FavoriteItemViewModel.toLastUpdatedString(): String {
    // Use last update if exists, otherwise date saved
    val date = lastUpdated ?: created

    return if (DateUtils.isThisYear(date))
        DateUtils.toDateAndMonth(date)
    else
        DateUtils.toDateMonthAndYear(date)
}

fun FavoriteItemViewModel.toHeaderItem(sort: SortBy): HeaderItemViewModel? =
    when (sort) {
        SortBy.CREATED,
        SortBy.LAST_UPDATED -> HeaderItemViewModel(
            id = this.getDateSortParam(sort).time,
            title = this.getDateSortParam(sort).toMonthAndYearString()
        )
        else -> null
    }
