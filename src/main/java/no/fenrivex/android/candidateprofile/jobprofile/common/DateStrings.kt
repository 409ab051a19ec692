package no.fenrivex.android.candidateprofile.jobprofile.common

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Locale

import no.fenrivex.android.candidateprofile.R

private val ISO_DATE = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
private val MONTH_YEAR = SimpleDateFormat("MMM yyyy", Locale("nb", "NO"))

/**
 * An ISO start date ("2021-03-01...") as month and year; a missing or unreadable date gives "".
 */
fun String?.getFromDateString(): String = formatMonthYear(this)

/**
 * The end date as month and year, or the current-job text while the entry is current.
 */
fun String?.getToDateString(isCurrent: Boolean?, context: Context): String =
    if (isCurrent == true) context.getString(R.string.jobprofile_now) else formatMonthYear(this)

private fun formatMonthYear(date: String?): String {
    if (date.isNullOrBlank()) return ""
    return try {
        ISO_DATE.parse(date.take(10))?.let { MONTH_YEAR.format(it) }.orEmpty()
    } catch (e: java.text.ParseException) {
        ""
    }
}
