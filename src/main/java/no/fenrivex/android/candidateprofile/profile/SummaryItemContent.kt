/*
 * Shows the candidate's summary text inside FinnTheme; editing opens the bottom sheet prefilled
 * with that same text.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import theme.FinnTheme

internal class SummaryItemContent(
    private val summary: String,
    private val view: JobProfileView,
) {
    @Composable
    fun Content() {
        FinnTheme {
            JobSummaryItem(summary = summary, onEditClick = { view.displayBottomSheet(summary) })
        }
    }
}
