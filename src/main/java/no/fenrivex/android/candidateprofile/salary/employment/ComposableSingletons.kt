/*
 * Supplies a preview lambda that draws the salary employment composable with fixed sample data and
 * no live view model.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import no.fenrivex.android.candidateprofile.data.AutocompleteData

internal object ComposableSingletons {
    val salaryEmploymentPreview: @Composable () -> Unit = {
        Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Title, company and location are filled in, two suggestions feed the autocomplete,
            // and every lambda passed after them is a no-op, so interacting with the preview
            // changes nothing.
            SalaryEmployment(SalaryEmploymentState(Title("Senior Androidutvikler"), Company("Acme AS"), Location("Oslo")), AutocompleteData(listOf("Senior Androidutvikler", "Junior Androidutvikler")),
                {_, _ ->}, {}, {}, {}, {}, {}, {}, {})
        }
    }
}
