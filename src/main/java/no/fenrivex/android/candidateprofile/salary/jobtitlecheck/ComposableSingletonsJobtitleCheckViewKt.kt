/*
 * Holds a composable lambda that renders the job title success state with fixed sample titles.
 */
package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.AutocompleteData

internal object ComposableSingletonsJobtitleCheckViewKt {

    /** Success state content filled with sample job title suggestions. */
    val jobTitleCheckSuccessPreview: @Composable () -> Unit = {
        Column {
            // Both trailing callbacks are empty lambdas, so interactions do nothing here; the same
            // three titles feed both the list and the autocomplete data.
            JobTitleCheckSuccess(
                "Android dev",
                listOf("Android dev", "IOS Dev", "Backend dev"),
                AutocompleteData(listOf("Android dev", "IOS Dev", "Backend dev")),
                {},
                {},
            )
        }
    }
}
