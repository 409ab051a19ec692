/*
 * Edits a date range as pairs of month and year dropdowns. The row composable holds no state: it
 * shows the ISO strings it is given, hides the end picker while the box is checked, and passes
 * each pick straight to the caller as a new ISO string. MonthYearPicker parses its string into
 * month and year. When one dropdown is picked, it fills the other part from the parsed value or a
 * default, so every pick yields a full date.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.JobProfileDropdown
import theme.FinnTheme
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * The year list has YEARS_BACK + 1 entries, newest first: with current year Y it runs Y, Y-1, down
 * to Y-60, 61 entries in all.
 */
private const val YEARS_BACK = 60

/**
 * Start and end of a period, each picked as month and year and reported as an ISO date on the
 * first of the month ("2021-03-01"). While the period is current, no end date is asked for.
 */
@Composable
fun CustomMonthYearPickerRow(
    fromDate: String,
    toDate: String,
    isCurrent: Boolean,
    onCurrentChange: (Boolean) -> Unit = {},
    onFromDateSelected: (String) -> Unit,
    onToDateSelected: (String) -> Unit,
    isCurrentText: String = stringResource(R.string.current_employment_text),
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.job_profile_date_from),
            style = FinnTheme.typography.bodyStrong,
            color = FinnTheme.warpColors.text.default,
        )
        MonthYearPicker(date = fromDate, onDateSelected = onFromDateSelected)
        // Only the end picker is hidden; toDate is neither cleared nor changed here, so the caller
        // decides what becomes of it.
        if (!isCurrent) {
            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                text = stringResource(R.string.job_profile_date_to),
                style = FinnTheme.typography.bodyStrong,
                color = FinnTheme.warpColors.text.default,
            )
            MonthYearPicker(date = toDate, onDateSelected = onToDateSelected)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The box shows the caller's isCurrent and only reports taps, so it changes only when
            // the caller feeds back the new value.
            Checkbox(checked = isCurrent, onCheckedChange = onCurrentChange)
            Text(text = isCurrentText, style = FinnTheme.typography.body, color = FinnTheme.warpColors.text.default)
        }
    }
}

@Composable
private fun MonthYearPicker(date: String, onDateSelected: (String) -> Unit) {
    // The filter drops the empty thirteenth entry that DateFormatSymbols returns, leaving twelve
    // names, so a name's index plus one is its month number.
    val months = DateFormatSymbols(Locale("nb", "NO")).months.filter { it.isNotEmpty() }
    val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    val years = (thisYear downTo thisYear - YEARS_BACK).map { it.toString() }
    // An empty or unreadable date leaves both fields unselected.
    val year = date.take(4).takeIf { it.length == 4 && it.all(Char::isDigit) }
    // Reads the characters after "yyyy-": "2021-03-01" gives "03", and then 3; anything outside
    // 1..12 gives null.
    val month = date.drop(5).take(2).toIntOrNull()?.takeIf { it in 1..12 }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = FinnTheme.dimensions.paddingSmall),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
    ) {
        JobProfileDropdown(
            modifier = Modifier.weight(1f),
            placeholder = stringResource(R.string.job_profile_date_month),
            selectedItem = month?.let { months[it - 1] },
            items = months,
            onSelectItem = { picked ->
                onDateSelected(isoDate(year ?: thisYear.toString(), months.indexOf(picked) + 1))
            },
        )
        JobProfileDropdown(
            modifier = Modifier.weight(1f),
            placeholder = stringResource(R.string.job_profile_date_year),
            selectedItem = year,
            items = years,
            onSelectItem = { picked -> onDateSelected(isoDate(picked, month ?: 1)) },
        )
    }
}

/**
 * %02d pads the month to two digits, turning 3 into "03". The day is always 01.
 */
private fun isoDate(year: String, month: Int) = "%s-%02d-01".format(year, month)
