/*
 * Holds a composable lambda that draws Employment in a top- and start-aligned Column, with a fixed
 * title, company and two autocomplete suggestions, so the step renders without a view model.
 */
package no.fenrivex.android.candidateprofile.onboarding.employment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import no.fenrivex.android.candidateprofile.data.AutocompleteData

// Sample content for the employment step with no-op callbacks
internal val employmentViewLambda: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Calls Employment directly instead of EmploymentView, so no view model is needed; the
        // first suggestion matches the prefilled title.
        Employment(
            state = EmploymentState(
                title = Title("Senior Androidutvikler"),
                company = Company("Example Company"),
            ),
            autocompleteData = AutocompleteData(
                listOf("Senior Androidutvikler", "Junior Androidutvikler")
            ),
            onValueChanged = { _, _ -> },
            onAutoCompleteClicked = { _ -> },
            onDatePicked = {},
            onBackClicked = {},
            onNextClicked = {},
        )
    }
}
